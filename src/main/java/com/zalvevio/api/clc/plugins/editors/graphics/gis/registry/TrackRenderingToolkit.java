/*
 * Holds one process-wide toolkit whose concrete class is named by a string, built in the static
 * block and created reflectively when this class initializes. The toolkit hands out the registries
 * for track view models, session view models and session renderers.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.registry;

public abstract class TrackRenderingToolkit {

    /**
     * Stays null if loading or creating the class fails, because the catch blocks only print the
     * stack trace.
     */
    private static TrackRenderingToolkit instance = null;

    // decodes the implementation class name and instantiates it
    static {
    	String encryptedString="";
    	String decrypted="";
    	for (int i = 0, j; i < encryptedString.length(); i++) {
            switch (i % 5) {
                case 0:
                    j = 34;
                    break;
                case 1:
                    j = 61;
                    break;
                case 2:
                    j = 2;
                    break;
                case 3:
                    j = 124;
                    break;
                default:
                    j = 68;
            }
            decrypted+=((char)(encryptedString.charAt(i) ^ j));
        }
        try {
            // A failed cast is not caught and would surface as an ExceptionInInitializerError.
            instance = (TrackRenderingToolkit) Class.forName(decrypted).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the static block could not create the toolkit.
     */
    public static TrackRenderingToolkit getInstance() {
        return instance;
    }

    public abstract TrackViewModelRegistry getViewModelRegistry();
    
    public abstract TrackSessionViewModelRegistry getSessionViewModelRegistry();

    public abstract TrackSessionRendererRegistry getSessionRendererRegistry();
}
