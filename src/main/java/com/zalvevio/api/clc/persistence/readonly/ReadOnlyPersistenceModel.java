package com.zalvevio.api.clc.persistence.readonly;

import com.zalvevio.api.base.attribute_custom.CustomAttribute;
import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.base.icon.MixedIcon;
import com.zalvevio.api.base.persistence.OperationNotAllowedException;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.model.IndexStatus;
import com.zalvevio.api.base.persistence.model.IteratorResultHandler;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceListener;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceStructureScore;
import com.zalvevio.api.base.persistence.model.PersistenceTransaction;
import com.zalvevio.api.base.persistence.model.PersistenceUtil;
import com.zalvevio.api.base.persistence.model.RecycleBin;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.project.LocationObject;
import com.zalvevio.api.free.framework.persistence.model.PersistenceModelDescriptionBean;

import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ReadOnlyPersistenceModel extends ReadOnlyPersistenceContainer implements PersistenceModel {

    private RecycleBin rBin = null;

    public ReadOnlyPersistenceModel(PersistenceModel model) {
        super(model, null);
    }

    @Override
	public void addListener(PersistenceStructure struct, PersistenceListener pl){
		((PersistenceModel)wrapped).addListener(struct, pl);
	}
	@Override
	public PersistenceTransaction beginTransaction() {
		return ((PersistenceModel)wrapped).beginTransaction();
	}
	
	@Override
	public boolean exists(String id) {
		return ((PersistenceModel)wrapped).exists(id);
	}
	
	@Override
	public PersistenceStructure fetch(String id)
			throws PersistenceException {
		PersistenceStructure structure = ((PersistenceModel)wrapped).fetch(id);
		return wrapAsReadOnly(structure);
	}
	@Override
	public String getLongDescription() {
		return wrapped+ ReadOnlyPersistenceModel.strings[1];
	}
	@Override
	public RecycleBin getRecycleBin() {
		if(rBin==null){
			rBin = new ReadOnlyRecycleBin(((PersistenceModel)wrapped).getRecycleBin(), this);
		}
		return rBin;
	}
	@Override
	public ClcObject getObject() {
		if(folderObject == null){
			folderObject = new LocationObject(this);
		}
		folderObject.setParent(getParent());
		return folderObject;
	}
	@Override
	public boolean isActive() {
		return ((PersistenceModel)wrapped).isActive();
	}
	@Override
	public void removeListener(PersistenceStructure struct, PersistenceListener pl) {
		((PersistenceModel)wrapped).removeListener(struct, pl);
	}
	@Override
	public void updateActive() {
		((PersistenceModel)wrapped).updateActive();
	}
	@Override
	public Object[] getArgumentsToStaticCreate() {
		return new Object[]{
				new PersistenceModelDescriptionBean((PersistenceModel)wrapped)
		};
	}
	public static PersistenceModel create(Object[] arg){
		PersistenceModel wrapped = 
				PersistenceUtil.createPersistenceModel((PersistenceModelDescriptionBean)arg[0]);
		if(wrapped != null){
			return new ReadOnlyPersistenceModel(wrapped);
		}
		return null;
	}
	@Override
	public PersistenceModel getPersistenceModel() {
		return this;
	}


	@Override
	public Icon getIcon() {
		Icon icon = wrapped.getIcon();
		ImageIcon readOnlyIcon = IconLoader.loadIcon(ReadOnlyPersistenceModel.strings[2]);
		return new MixedIcon(icon, readOnlyIcon);
	}


	@Override
	public Icon getOpenIcon() {
		Icon icon = wrapped.getOpenIcon();
		ImageIcon readOnlyIcon = IconLoader.loadIcon(ReadOnlyPersistenceModel.strings[2]);
		return new MixedIcon(icon, readOnlyIcon);
	}


	@Override
	public PersistenceContainer getParent() {
		return PersistenceModelManager.getInstance();
	}

	@Override
	public Iterator<PersistenceStructureScore> searchWithScore(String query,
			int limit, int offset) throws PersistenceException {
		return ((PersistenceModel)wrapped).searchWithScore(query, limit, offset);
	}

	@Override
	public List<PersistenceListener> getListeners(PersistenceStructure structure) {
		return ((PersistenceModel)wrapped).getListeners(structure);
	}

	@Override
	public IndexStatus getIndexStatus() {
		return ((PersistenceModel)wrapped).getIndexStatus();
	}

	@Override
	public void list(IteratorResultHandler irh) {
		if(!isActive()){
			irh.callHandler(IteratorTools.getEmptyIterator());
		}else{
			super.list(irh);
		}
	}


	@Override
	public boolean permissionsSupport() {
		return ((PersistenceModel)wrapped).permissionsSupport();
	}

	@Override
	public CustomAttribute[] getAllAttributes() throws PersistenceException {
		return ((PersistenceModel)wrapped).getAllAttributes();
	}
	@Override
	public CustomAttribute getAttribute(String name) throws PersistenceException{
		return ((PersistenceModel)wrapped).getAttribute(name);
	}
	@Override
	public void insertAttribute(CustomAttribute attribute) throws PersistenceException{
		throw new OperationNotAllowedException(ReadOnlyPersistenceModel.strings[0]);
	}
	@Override
	public void removeAttribute(CustomAttribute attribute) throws PersistenceException{
		throw new OperationNotAllowedException(ReadOnlyPersistenceModel.strings[0]);
	}
	@Override
	public byte[] fetchLazyByteArray(String key, int size) throws PersistenceExceptionUnchecked{
		return ((PersistenceModel)wrapped).fetchLazyByteArray(key, size);
	}

	@Override
	public void addLazyObject(byte[] bytes, String key, int size)
			throws PersistenceException {
		((PersistenceModel) wrapped).addLazyObject(bytes, key, size);
	}

	public com.zalvevio.api.base.persistence.accesscontrol.Authenticator getAuthenticator() {
		return ((PersistenceModel) wrapped).getAuthenticator();
	}


	private static final String [] strings;
	static {
		strings = new String[] {
			"".intern(), 
			"".intern(), 
			"".intern()
        };
	}
}
