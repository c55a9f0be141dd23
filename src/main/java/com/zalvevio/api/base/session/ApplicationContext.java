/*
 * Abstract base for the application-wide context, which gives access to licensing, resources,
 * plugins, import and export managers, the user context, the process manager and persistence
 * models. createContext picks the concrete class at run time by loading the class named in
 * contextClassName and creating it by reflection. The class also holds several public static
 * switches that other code reads and writes.
 */
package com.zalvevio.api.base.session;

import com.zalvevio.api.base.exception.ExceptionHandlerRegister;
import com.zalvevio.api.base.io.ExportPluginManager;
import com.zalvevio.api.base.io.ImportPluginManager;
import com.zalvevio.api.base.license.LicenseInvalidException;
import com.zalvevio.api.base.license.LicenseManager;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.plugin.PluginManager;
import com.zalvevio.api.base.process.ProcessManager;

import java.io.File;

public abstract class ApplicationContext

{
//-----------------------------------------------------------------------------------
//	Attributes
//-----------------------------------------------------------------------------------
//	Private and Static
	private static final String contextClassName = "".intern();
public static boolean DEBUGMODE = false;
/**
 * Not assigned anywhere in this class; it stays null until other code sets it.
 */
public static ClassLoader PLUGIN_CLASS_LOADER = null;
public static boolean contextFlag;
/** Shared switch read by some data classes; false means normal operation. */
public static boolean a = false;

//-----------------------------------------------------------------------------------
//	Abstract Methods
//-----------------------------------------------------------------------------------
	public abstract void setupForData();
	
	public abstract LicenseManager getLicenseManager();

	public abstract Resources getResources();
	
	public abstract void addLaunchObserver(LaunchObserver observer);

	public abstract PluginManager getPluginManager();

	public abstract void setPluginManager(PluginManager manager);

	public abstract UserContext getUserContext();	

	public abstract ProcessManager getProcessManager();	
	
//-----------------------------------------------------------------------------------
//	Non-Abstract methods
//-----------------------------------------------------------------------------------
	public static ApplicationContext createContext() throws ClassNotFoundException, InstantiationException, IllegalAccessException, 
		LicenseInvalidException
	{
		// Class.forName throws ClassNotFoundException when the name does not resolve, and
		// newInstance needs an accessible no-argument constructor, otherwise it throws
		// InstantiationException or IllegalAccessException.
		Class<?> contextClass = Class.forName(ApplicationContext.contextClassName);
		return (ApplicationContext) contextClass.newInstance();
	}	
	
	public abstract void createPluginRegistrants();
	

	public abstract ExportPluginManager getExportPluginManager();

	public abstract ImportPluginManager getImportPluginManager();
	
	public abstract void installClcObjectPlugins();
	
	public abstract ExceptionHandlerRegister getExceptionHandlerRegister();	

	public abstract  void loadExportPlugins();

	public abstract  void loadImportPlugins();

	public abstract PersistenceModel createPersistenceModelFromDirectory(File folder);
	
}
