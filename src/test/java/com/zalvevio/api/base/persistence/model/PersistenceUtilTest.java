/*
 * Builds a two-level persistence tree from dynamic proxies and checks that a path continuing below
 * a non-container element raises PersistenceException.
 */
package com.zalvevio.api.base.persistence.model;

import static org.junit.Assert.fail;

import com.zalvevio.api.base.persistence.PersistenceException;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.Test;

public class PersistenceUtilTest {

    private static Object structure(Class<?> type, String name, Object child) {
        // The proxy answers list() with an iterator over its single child and every other method
        // with its name. The root's only child is "a", and "a" in turn lists a null child.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
                (proxy, method, args) -> method.getName().equals("list") ? Collections.singleton(child).iterator() : name);
    }

    @Test
    public void aPathGoingOnBelowAnElementIsNotFound() throws Exception {
        PersistenceContainer root = (PersistenceContainer) structure(PersistenceContainer.class, "root",
                structure(PersistenceStructure.class, "a", null));
        try {
            // "a" is found, but it is a PersistenceStructure, not a container, so "b" below it
            // cannot be resolved.
            PersistenceUtil.getObjectFromPath(new String[] { "a", "b" }, root);
            fail();
        } catch (PersistenceException expected) {
        }
    }
}
