/*
 * Maps track session view model interfaces to entries that create default view models, build bound
 * widgets, and save and load their state, falling back to an optional parent registry when nothing
 * here matches. Every lookup goes through findFactory, which tries the exact class first, then
 * walks the interfaces between that class and TrackSessionViewModel and caches any hit under the
 * class itself, so later calls find it directly. Each operation uses the entry found, else asks
 * the parent, and throws IllegalArgumentException when the chain has no entry.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.registry;

import com.zalvevio.api.base.util.ClassTools;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.gui.binding.BindingManager;
import com.zalvevio.api.clc.gui.binding.Widget;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultTrackSessionViewModelRegistry implements TrackSessionViewModelRegistry {

    /**
     * Registry asked when this one has no entry; null ends the chain, so a miss here throws or,
     * for isRegistered, answers false.
     */
    private final TrackSessionViewModelRegistry parent;

    public DefaultTrackSessionViewModelRegistry() {
        this(null);
    }

    public DefaultTrackSessionViewModelRegistry(TrackSessionViewModelRegistry parent) {
        this.parent = parent;
    }

    /**
     * Holds registered interfaces plus classes cached by findFactory, so it also grows during
     * lookups, not only in register.
     */
    private final Map<Class<?>, TrackSessionViewModelRegistryEntry<?>> map = new HashMap<>();

    @Override
    public <T extends TrackSessionViewModel> void register(Class<T> cls, TrackSessionViewModelRegistryEntry<T> sessionViewModelRegistryEntry) {
        // Only interfaces may be registered; the message is errorMessages[2], then the class, then
        // errorMessages[1].
        if (!cls.isInterface()) {
            throw new IllegalArgumentException(errorMessages[2]+cls+errorMessages[1]);
        }
        // Registering the same interface again replaces its entry, but classes already cached by
        // findFactory keep the entry they were resolved to.
        map.put(cls, sessionViewModelRegistryEntry);
    }

    @Override
    public boolean isRegistered(Class<? extends TrackSessionViewModel> cls) {
        // The lookup may add a cache entry as a side effect.
        TrackSessionViewModelRegistryEntry tsvmre = findFactory(cls);
        if (tsvmre == null) {
            // With no parent, a miss here yields false.
            return parent != null && parent.isRegistered(cls);
        }
        return true;
    }

    @Override
    public Widget createBoundWidget(TrackType<?> trackType, TrackSessionViewModel viewModel, BindingManager bindingManager) {
        // The generic helper captures the view model's type so the entry can be called with it.
        return createBoundWidgetInner(trackType, viewModel, bindingManager);
    }

    @Override
    public void load(TrackType<?> trackType, TrackSessionViewModel viewModel, State state) {
        loadInner(trackType, viewModel, state);
    }

    private <T extends TrackSessionViewModel>
    void loadInner(TrackType<?> trackType, T viewModel, State state) {
        // Keyed by the runtime class, so an entry registered for any interface that class
        // implements below TrackSessionViewModel is found.
        TrackSessionViewModelRegistryEntry factory = findFactory(viewModel.getClass());
        if (factory != null) {
            // The raw entry type lets the view model pass without a cast.
            factory.load(trackType, viewModel, state);
        } else {
            if (parent != null) {
                parent.load(trackType, viewModel, state);
            } else {
                // Reached only at the root of the parent chain; the message is errorMessages[0]
                // followed by the class.
                throw new IllegalArgumentException(errorMessages[0]+viewModel.getClass());
            }
        }
    }

    @Override
    public State save(TrackType<?> trackType, TrackSessionViewModel viewModel) {
        return saveInner(trackType, viewModel);
    }

    private <T extends TrackSessionViewModel>
    State saveInner(TrackType<?> trackType, T viewModel) {
        // Same resolution as loadInner: local entry, then parent, then exception.
        TrackSessionViewModelRegistryEntry factory = findFactory(viewModel.getClass());
        if (factory != null) {
            return factory.save(trackType, viewModel);
        } else {
            if (parent != null) {
                return parent.save(trackType, viewModel);
            } else {
                throw new IllegalArgumentException(errorMessages[0]+viewModel.getClass());
            }
        }
    }

    private <T extends TrackSessionViewModel>
    Widget createBoundWidgetInner(TrackType<?> trackType, T viewModel, BindingManager bindingManager) {
        // Same resolution as loadInner: local entry, then parent, then exception.
        TrackSessionViewModelRegistryEntry factory = findFactory(viewModel.getClass());
        if (factory != null) {
            return factory.createBoundWidget(trackType, viewModel, bindingManager);
        } else {
            if (parent != null) {
                return parent.createBoundWidget(trackType, viewModel, bindingManager);
            } else {
                throw new IllegalArgumentException(errorMessages[0]+viewModel.getClass());
            }
        }
    }

    @Override
    public <T extends TrackSessionViewModel> T createDefaultViewModel(TrackType<?> trackType, Class<T> cls) {
        // Here the key is the requested class, usually a registered interface, not a runtime
        // class.
        TrackSessionViewModelRegistryEntry<T> factory = findFactory(cls);
        if (factory != null) {
            return factory.createDefaultViewModel(trackType);
        } else {
            if (parent != null) {
                return parent.createDefaultViewModel(trackType, cls);
            } else {
                throw new IllegalArgumentException(errorMessages[0]+cls);
            }
        }
    }

    private <T extends TrackSessionViewModel> TrackSessionViewModelRegistryEntry<T> findFactory(Class<T> cls) {
        // Direct hit for a registered interface or a class cached earlier.
        TrackSessionViewModelRegistryEntry<?> tsvmre = map.get(cls);
        if (tsvmre != null) {
            return (TrackSessionViewModelRegistryEntry<T>) tsvmre;
        }
        // The double cast adapts the helper's result to List<Class<?>>; the first interface in
        // this list that has an entry wins, so list order decides between several registered
        // interfaces.
        List<Class<?>> interfacesBetween = (List<Class<?>>) (List) ClassTools.getInterfacesBetween(cls, TrackSessionViewModel.class);
        for (Class<?> nextInterface : interfacesBetween) {
            tsvmre = map.get(nextInterface);
            if (tsvmre != null) {
                // Cache under the queried class so the interface walk runs once per class.
                map.put(cls, tsvmre);
                return (TrackSessionViewModelRegistryEntry<T>) tsvmre;
            }
        }
        // Null tells callers to defer to the parent.
        return null;
    }

    /**
     * Index 0 starts the missing-entry messages; indexes 2 and 1 surround the class name in
     * register.
     */
    private static final String[] errorMessages;
    // decodes the message texts
    static {
    	String[] error=new String[]{"", "", ""};
    	String encryptedString;
    	encryptedString="";
    	// Each character is XORed with a key chosen by i % 5 from five fixed values; the same key
    	// cycle is used for all three texts.
    	for (int i = 0, j; i < encryptedString.length(); i++) {
            switch (i % 5) {
                case 0:
                    j = 123;
                    break;
                case 1:
                    j = 123;
                    break;
                case 2:
                    j = 94;
                    break;
                case 3:
                    j = 54;
                    break;
                default:
                    j = 56;
            }
            error[0]+=((char)(encryptedString.charAt(i) ^ j));
        }
		// Second text, stored at index 1, built with the same key cycle.
		encryptedString="";
		for (int i = 0, j; i < encryptedString.length(); i++) {
            switch (i % 5) {
                case 0:
                    j = 123;
                    break;
                case 1:
                    j = 123;
                    break;
                case 2:
                    j = 94;
                    break;
                case 3:
                    j = 54;
                    break;
                default:
                    j = 56;
            }
            error[1]+=((char)(encryptedString.charAt(i) ^ j));
        }
		// Third text, stored at index 2, built with the same key cycle.
		encryptedString="";
		for (int i = 0, j; i < encryptedString.length(); i++) {
            switch (i % 5) {
                case 0:
                    j = 123;
                    break;
                case 1:
                    j = 123;
                    break;
                case 2:
                    j = 94;
                    break;
                case 3:
                    j = 54;
                    break;
                default:
                    j = 56;
            }
            error[2]+=((char)(encryptedString.charAt(i) ^ j));
        }
		errorMessages = error;
	}

}
