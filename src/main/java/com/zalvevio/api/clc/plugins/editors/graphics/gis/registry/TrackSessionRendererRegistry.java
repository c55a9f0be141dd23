/*
 * Contract for building renderers of track sessions from factories registered per session class. A
 * factory receives active and background rendering contexts, the session, a view model provider
 * and a configuration, and builds a renderer of its own type R; P links the factory to that
 * renderer's presentation model.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.registry;

import com.zalvevio.api.clc.plugins.editors.graphics.gis.context.ActiveRenderingContext;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.context.BackgroundRenderingContext;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.session.RendererConfiguration;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.session.TrackSessionRenderer;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.session.TrackSessionRendererPresentationModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModelProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;

public interface TrackSessionRendererRegistry {

    /**
     * R is self-bounded through TrackSessionRenderer<R>, so each factory returns its concrete
     * renderer type rather than a wildcard.
     */
    public interface RendererFactory<R extends TrackSessionRenderer<R>,P extends TrackSessionRendererPresentationModel<R>> {
        R createRenderer(ActiveRenderingContext activeRenderingContext,
                         BackgroundRenderingContext backgroundRenderingContext,
                         TrackSession<?> trackSession,
                         TrackSessionViewModelProvider viewModelProvider,
                         RendererConfiguration rendererConfiguration);
    }

    <R extends TrackSessionRenderer<R>,P extends TrackSessionRendererPresentationModel<R>>
    void register(Class<? extends TrackSession<?>> trackSessionClass, RendererFactory<R,P> rendererFactory);

    /**
     * Takes the same arguments as RendererFactory.createRenderer, so an implementation can pass
     * them straight to the factory registered for the session's class; callers receive only a
     * wildcard renderer.
     */
    TrackSessionRenderer<?> createRenderer(ActiveRenderingContext activeRenderingContext,
                                           BackgroundRenderingContext backgroundRenderingContext,
                                           TrackSession<?> trackSession,
                                           TrackSessionViewModelProvider viewModelProvider,
                                           RendererConfiguration rendererConfiguration);
}
