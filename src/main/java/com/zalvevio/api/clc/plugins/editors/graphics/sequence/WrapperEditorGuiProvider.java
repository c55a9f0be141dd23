package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderGroupLocation;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;

import java.util.List;

/**
 * Wrapper editor provider
 * 
 *
 */
public abstract class WrapperEditorGuiProvider extends AbstractEditorGuiProvider {
	
	/** The wrapped editor, to which all calls are forwarded (possibly modified), if appropriate. */
	protected AbstractEditorGuiProvider wrappedProvider;
	
	
	/** Create an EditorGuiProvider displayed on a DefaultGraphicsEditorComponent, wrapping 
	 * wrappedProvider. */
	public WrapperEditorGuiProvider(AbstractEditorGuiProvider wrappedProvider) {
		super(wrappedProvider.getEditor());
		this.wrappedProvider = wrappedProvider;
		shareMap(wrappedProvider);
	}

	/** Create a provider for the editor, wrapping one that adds nothing of its own. */
	public WrapperEditorGuiProvider(SequenceTypeEditor editor) {
		this(new AbstractEditorGuiProvider(editor) {
			@Override
			protected InfoProviderGroupLocation[] getLocationsOrderedForMainView() {
				return new InfoProviderGroupLocation[0];
			}
		});
	}
	
	
	
	
	/****************************************************************************
	 * CleanupUp object 
	 ***************************************************************************/
	
	/** Cleanup the wrapped provider, to avoid any memory leaks */
	@Override
	public void cleanup() {
		wrappedProvider.cleanup();
	}
	
	
	
	/****************************************************************************
	 * Default info providers 
	 ***************************************************************************/
	
	/** Add a list of info providers that will be called before the default providers for this editor */
	@Override
	protected void appendInfoProvidersBefore(InfoProviderGroupLocation location, List<InfoProvider> l) {
		wrappedProvider.appendInfoProvidersBefore(location, l);
	}
	
	/** Add a list of text info providers, that will be called after the default providers for this editor */
	@Override
	protected void appendInfoProvidersAfter(InfoProviderGroupLocation location, List<InfoProvider> l) {
		wrappedProvider.appendInfoProvidersAfter(location, l);
	}
	
	
	
	/****************************************************************************
	 * Default side-panels
	 ***************************************************************************/
	
	/** Add a list of side-panels before the default side panels for this editor */
	@Override
	protected void appendSidePanelsBefore(InfoProviderGroupLocation location, List<SidePanelView> l, SequenceInfoModel sim) {
		wrappedProvider.appendSidePanelsBefore(location, l, sim);
	}	
	
	/** Add a list of side-panels after the default side panels for this editor */
	@Override
	protected void appendSidePanelsAfter(InfoProviderGroupLocation location, List<SidePanelView> l, SequenceInfoModel sim) {
		wrappedProvider.appendSidePanelsAfter(location, l, sim);
	}
	
	

	

	
	
	
	/*******************************************************************
	 * Management of default tools/
	 ******************************************************************/
	
	/** Called, to re-create default tools, e.g. upon a view-change, where lists
	 * of selected tools must be altered/revised
	 */
	@Override
	public void setToFactory() {
		super.setToFactory();
		wrappedProvider.setToFactory();
	}
	
	


}
