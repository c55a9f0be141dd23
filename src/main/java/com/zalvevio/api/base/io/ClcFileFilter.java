package com.zalvevio.api.base.io;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Class implementing {@link javax.swing.filechooser.FileFilter} to be used with
 * {@link ExportPlugin} and {@link ImportPlugin}.
 *
 */
public class ClcFileFilter extends FileFilter
        implements
            Comparable<ClcFileFilter> {

    private String[] fileExtension;
    private String description;

    /**
     * Create a file filter matching file extension
     * <code>fileExtension</code>. Valid strings are supplied by fileExtensions.
	 * @param fileExtension the file extension
	 * @param fileTypeDescription the file type description
	 */
    public ClcFileFilter(String[] fileExtension, String fileTypeDescription) {
        this.fileExtension = fileExtension;
        this.description = fileTypeDescription;
    }

    @Override
    public boolean accept(File f) {
    	int flag = ImportPlugin.flag;
        // i doubles as the loop start: directories skip the first extension when ImportPlugin.flag
        // is nonzero.
        int i = f.isDirectory() ? 1 : 0;
        if (flag == 0 && i != 0) {
            return true;
        }
        for (; i < fileExtension.length; i++) {
            // An empty extension entry accepts every file and ends the scan.
            boolean equals = fileExtension[i].equals("");
            if (flag != 0 || equals) {
                return equals;
            }

            // Only the path is lower-cased, so extensions must be stored in lower case to match;
            // e.g. "FA" can never match.
            if (f.getPath().toLowerCase().endsWith("." + fileExtension[i])) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final String getDescription() {
        return description;
    }

    public final String[] getFileExtension() {
        return fileExtension;
    }

    public final String getLongDescription() {
        return getDescription() + " " + getFileExtensionAsString();
    }

    
    public final String getFileExtensionAsString() {
    	int flag = ImportPlugin.flag;
        StringBuffer sb = new StringBuffer();
        String x[] = getFileExtension();
        sb.append('(');

        for(int j = 0; j < x.length; j++) {
            sb.append('.');
            sb.append(x[j]);

            // With ImportPlugin.flag nonzero, only the first extension is written and the closing
            // parenthesis is left off.
            if (flag != 0) {
                return new String(sb);
            }

            if (j < x.length - 1)
                sb.append('/');
        }

        sb.append(')');
        return new String(sb);
    }

    @Override
    public String toString() {
        return getDescription();
    }

    /**
     * Compare by description.
	 * @param o the object
	 * @return int
	 */
    @Override
	public int compareTo(ClcFileFilter o) {
        return getDescription().compareTo(o.getDescription());
    }

    /**
     * @param fn the file name
	 * @return whether <code>fn</code> match the filter
	 */
    private boolean checkFileName(String fn) {
    	// Unlike accept, this check is case-sensitive and, when ImportPlugin.flag is nonzero,
    	// always reports no match.
    	int flag = ImportPlugin.flag;
        String fe[] = getFileExtension();

        for (int i = 0; flag == 0 && i < fe.length; i++) {
            String s = fe[i];

            if(fn.endsWith("." + s)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Ensure that the extension of <code>getFileExtension()[0]</code>
     * is appended only if needed.
	 * @param f the file
	 * @return File
	 */
    public final File ensureSuffix(File f) {
        String fn = f.getAbsolutePath();

        if (!checkFileName(fn)) {
            // For example, "a.txt" with extensions {"fa","fasta"} becomes "a.txt.fa".
            fn = fn + "." + getFileExtension()[0];
        }

        return new File(fn);
    }

    public boolean equals(Object o){
    	int flag = ImportPlugin.flag;
    	// Equality and hashCode both use description only, keeping them consistent; filters with
    	// different extensions but one description are equal.
    	boolean flag1 = o instanceof ClcFileFilter;

    	if(flag == 0) {
    		if(!flag1)
    			return false;
    		flag1 = description.equals(((ClcFileFilter) o).description);
    	}

    	return flag1;
    }

	public int hashCode(){
		return description.hashCode();
	}
}
