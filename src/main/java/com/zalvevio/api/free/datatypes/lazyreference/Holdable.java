package com.zalvevio.api.free.datatypes.lazyreference;

/**
 * An object that is stored below a holder, which carries its light data (name, description,
 * id) and the root lazy reference to it.
 */
public interface Holdable {

    public ClcObjectHolder getObjectHolder();

    /**
     * ClcObjectHolder.getClcObject sets this on every checkout.
     */
    public void setObjectHolder(ClcObjectHolder holder);
}
