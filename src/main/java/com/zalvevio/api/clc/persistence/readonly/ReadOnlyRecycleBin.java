package com.zalvevio.api.clc.persistence.readonly;

import com.zalvevio.api.base.persistence.model.RecycleBin;

public class ReadOnlyRecycleBin extends ReadOnlyPersistenceContainer implements RecycleBin {

    public ReadOnlyRecycleBin(RecycleBin bin, ReadOnlyPersistenceModel model) {
        super(bin, model);
    }

    @Override
	public int count() {
		return ((RecycleBin)wrapped).count();
	}
	@Override
	public void empty() {
	}
	@Override
	public long size() {
		return ((RecycleBin)wrapped).size();
	}

}
