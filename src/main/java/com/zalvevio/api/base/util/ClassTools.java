package com.zalvevio.api.base.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Methods that facilitate manipulation of classes.
 *
 */
public class ClassTools
{
	private ClassTools() {
		// Private constructor to prevent instantiation of this utility class.
	}

	public static boolean isInstanceOfAny( Object obj, Class<?> ... classes)
	{
		for(Class<?> c : classes)
		{
			if(c.isInstance(obj))
				return true;
		}
		return false;		
	}

    /**
     * Finds the most precise interface for which the specified Class <code>implClass</code>
     * implements the specified interface <code>interfaceClass</code>. The returned interface will either
     * by <code>interfaceClass</code> or the most specific interface extending
     * <code>interfaceClass</code> that is implemented by the specific Class.
     *
     * @param implClass      a Class implementing the interface given by <code>interfaceClass</code>
     * @param interfaceClass the interface that <code>implClass</code> implements
     * @return the most precise (most specific) interface <code>implClass</code> implements
     * @throws IllegalArgumentException if <code>interfaceClass</code> is not implemented by
     *                                  <code>implClass</code>
     */
    public static final Class<?> getMostPreciseInterface( Class<?> implClass,
                                                          Class<?> interfaceClass )
    {
        return getMostPreciseInterface( implClass, interfaceClass, true );
    }

    /**
     * Finds the chain of interfaces, starting with the most precise one, that <code>implClass</code>
     * and its ancestors implement and that extend <code>interfaceClass</code>.
     *
     * @param implClass      a Class implementing the interface given by <code>interfaceClass</code>
     * @param interfaceClass the interface that <code>implClass</code> implements
     * @return the list of interfaces found
     * @throws IllegalArgumentException if <code>interfaceClass</code> is not implemented by
     *                                  <code>implClass</code>
     */
    public static final List< Class<?>> getInterfacesBetween( Class<?> implClass,
                                                              Class<?> interfaceClass )
    {
        if(!interfaceClass.isAssignableFrom(implClass)) throw new IllegalArgumentException();
        List< Class<?>> interfaces = new ArrayList<Class<?>>();
        Class<?> currentInterface = getMostPreciseInterface( implClass, interfaceClass, true );
        while(currentInterface!=null)
        {
            interfaces.add(currentInterface);
            currentInterface = getMostPreciseInterface( currentInterface, interfaceClass, false);
        }
        return interfaces;
    }
    
    /**
     * Finds the most precise interface for which the specified Class <code>implClass</code>or
     * it ancestor implements the specified interface <code>interfaceClass</code>. The returned
     * interface will either by <code>interfaceClass</code> or the most specific interface
     * extending <code>interfaceClass</code> that is implemented by the specific Class.
     * <code>implClass</code>.
     *
     * @param implClass      a Class implementing the interface given by <code>interfaceClass</code>
     * @param interfaceClass the interface that <code>implClass</code> implements
     * @param includeOwnInterfaces
     *                       whether <code>implClass</code> itself may be returned when it is an interface
     * @return the most precise (most specific) interface <code>implClass</code> or it ancestors implements,
     *         or <code>null</code> if none or no single one is found
     * @throws IllegalArgumentException if <code>interfaceClass</code> is not implemented by
     *                                  <code>implClass</code>
     */
    private static final Class<?> getMostPreciseInterface( Class<?> implClass,
                                                           Class<?> interfaceClass,
                                                           boolean includeOwnInterfaces )
    {
        if(!interfaceClass.isAssignableFrom(implClass)) throw new IllegalArgumentException();

        //- if class is interface answer that
        if ( includeOwnInterfaces ) {
            if ( implClass == interfaceClass ) return implClass;
            if ( implClass.isInterface() ) return implClass;
        }

        //- determine most precise super class
        Class<?> mostSpecificSuperclassInterface = null;
        Class<?> superClass = implClass.getSuperclass();
        if(superClass!=null)
        {
            Class<?> currentvalue = interfaceClass;
            if(currentvalue.isAssignableFrom(superClass))
            {
                mostSpecificSuperclassInterface = getMostPreciseInterface( superClass, interfaceClass );
            }
        }

        //- find most specialized interface
        Class<?> mostSpecificInterface = mostSpecificSuperclassInterface;
        Class<?>[] interfaces = implClass.getInterfaces();
        for ( Class<?> anInterface : interfaces ) {
            if (!interfaceClass.isAssignableFrom( anInterface )) continue;
            if (mostSpecificInterface == null)
            {
                mostSpecificInterface = anInterface;

            } else if (mostSpecificInterface.isAssignableFrom(anInterface))
            {
                // If the current specific interface is more generic than the
                // currently identified specific interface: Pick this to be the
                // new most specific.
                mostSpecificInterface = anInterface;
            } else if (!anInterface.isAssignableFrom(mostSpecificInterface))
            {
                // Unrelated candidates: there is no single most precise interface.
                return null;
            }
        }

        return mostSpecificInterface;
    }
}
