/*
 * Hands out one shared ProjectServiceClientManager, either the one installed by the setter or one
 * created by reflection from a class name that is unmasked when the class loads. Both accessors
 * synchronize on the class, so the null check and the assignment cannot interleave. Reflection
 * failures are wrapped in PersistenceException with the matching stored message.
 */
package com.zalvevio.api.clc.project;

import com.zalvevio.api.base.persistence.PersistenceException;

/** Factory class that gets the default client manager registered at system start
 *
 */

public class ProjectServiceClientManagerFactory {

    private static final String PROJECT_SERVICE_CLIENT_MANAGER_IMPL = decode("");

    private static final String[] exceptionMessages = new String[] {
        decode(""),
        decode(""),
        decode("")
    };

    private static ProjectServiceClientManager projectServiceClientManager = null;

    public static synchronized ProjectServiceClientManager getProjectServiceClientManager() throws PersistenceException {
        // Only a call that finds no manager creates one; later calls return the cached instance.
        if (projectServiceClientManager == null) {
            try {
                // newInstance needs an accessible no-argument constructor; a ClassCastException
                // from the cast is not caught here.
                projectServiceClientManager = (ProjectServiceClientManager) Class.forName(PROJECT_SERVICE_CLIENT_MANAGER_IMPL).newInstance();
            } catch (ClassNotFoundException ex) {
                throw new PersistenceException(exceptionMessages[0], ex);
            } catch (IllegalAccessException ex) {
                throw new PersistenceException(exceptionMessages[1], ex);
            } catch (InstantiationException ex) {
                throw new PersistenceException(exceptionMessages[2], ex);
            }
        }
        return projectServiceClientManager;
    }

    /** Installs the implementation; the program's start calls this. */
    public static synchronized void setProjectServiceClientManager(ProjectServiceClientManager manager) {
        // Replaces any existing manager; passing null makes the next get create one again.
        projectServiceClientManager = manager;
    }

    private ProjectServiceClientManagerFactory() {
    }

    /** Unmasks a stored string by XOR-ing each character with a repeating five-value key. */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters, so index 5 uses the same key as index 0.
            switch (i % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 17;
                    break;
            }
            // XOR with the same key undoes itself, so applying decode twice gives back the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
