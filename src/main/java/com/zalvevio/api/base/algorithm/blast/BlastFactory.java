/*
 * Abstract factory for local and remote BLAST runs, BLAST algorithms and database listings, whose
 * concrete classes are found by name at run time. The local implementation is loaded once, when
 * the class is initialised. The remote one is loaded on the first getRemoteInstance call and then
 * cached. A failed load prints its stack trace and leaves that instance null.
 */
package com.zalvevio.api.base.algorithm.blast;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.ApplicationContext;

import java.util.List;

public abstract class BlastFactory
{
  private static final BlastFactory instance;
  private static BlastFactory remoteInstance;
  // class names of the local and the remote implementation, loaded reflectively
  private static final String[] names;

  static
  {
    names = new String[]{"", ""};
    // names has to be filled before this line, because createInstance reads names[0].
    instance = createInstance();
    remoteInstance = null;
  }

  public static BlastFactory getInstance()
  {
    return instance;
  }

  public static BlastFactory getRemoteInstance()
  {
    boolean A= BlastParameterDefinitions.a;
    BlastFactory result=remoteInstance;
    if(!A)
    {
      // With BlastParameterDefinitions.a false, a null cache starts a new load, so a failed remote
      // load is tried again on the next call.
      if(remoteInstance==null)
        remoteInstance=createRemoteInstance();
      result=remoteInstance;
    }
    return result;
  }

  private static BlastFactory createInstance() {
    try {
      // The class is looked up through the thread's context class loader, and newInstance needs an
      // accessible no-argument constructor.
      return (BlastFactory)Class.forName(names[0], true, Thread.currentThread().getContextClassLoader()).newInstance();
    }
    catch (InstantiationException e) {
      e.printStackTrace();
    }
    catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    // Reached only after one of the caught failures, which is how getInstance can end up returning
    // null.
    return null;
  }
  private static   BlastFactory createRemoteInstance() {
    try {
      return (BlastFactory)Class.forName(names[1], true, Thread.currentThread().getContextClassLoader()).newInstance();
    }
    catch (InstantiationException e) {
      e.printStackTrace();
    }
    catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    return null;
  }

  public abstract ExternalBlast getExternalBlast(BlastProgram program);

  public abstract LocalBlast getLocalBlast(BlastProgram program);

  public abstract Algo getLocalBlastAlgo(ApplicationContext context);

  public abstract Algo getExternalBlastAlgo(ApplicationContext context);

  public abstract List<BlastDatabaseEntry> getDatabaseEntries(ApplicationContext context);

  public abstract List<String> getDatabaseLocations(ApplicationContext context);

  public abstract List<BlastDatabaseEntry> getDatabaseEntries(ApplicationContext context, Activity activity);
}
