package com.zalvevio.api.free.datatypes;

import com.zalvevio.api.free.datatypes.framework.permission.Permissions;

import java.util.List;

/**
 * A table whose rows are objects; objects can be dropped into it and rows dragged out.
 */
public interface ClcImportExportTabular {

    public Permissions getNecessaryPermissionsToAdd();

    public boolean canImport(ClcObject object);

    public void addClcObjects(List<ClcObject> objects);

    public Object getElmAt(int row);
}
