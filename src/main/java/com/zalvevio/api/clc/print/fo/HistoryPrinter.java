/*
 * Lays out an object's history as a title followed by one block per entry, for DocumentPrinter to
 * paginate.
 */
package com.zalvevio.api.clc.print.fo;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.History;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Font;
import java.text.DateFormat;

/** Prints the history of an object: every entry with its date, user, description and comment. */
public class HistoryPrinter extends DocumentPrinter {

    private static final Font TITLE = new Font(Font.SANS_SERIF, Font.BOLD, 16);
    private static final Font HEADING = new Font(Font.SANS_SERIF, Font.BOLD, 11);
    private static final Font BODY = new Font(Font.SANS_SERIF, Font.PLAIN, 10);

    public HistoryPrinter(WorkbenchManager manager, ClcObject object) {
        super(object, manager);
    }

    @Override
    protected void layout(TextPageLayout layout) {
        // The object must not be null, since its name is read for the title.
        layout.addParagraph("History of " + object.getName(), TITLE);
        layout.addSpace(10);
        History history = object.getHistory();
        // Without a history, only the title and the space below it are printed.
        if (history == null) {
            return;
        }
        DateFormat format = DateFormat.getDateTimeInstance();
        for (HistoryEntry entry : history.getEntries()) {
            String date = entry.getDate() == null ? "" : format.format(entry.getDate());
            // The heading is the date and time, then two spaces and the user name when it is
            // known.
            layout.addParagraph(date + (entry.getUserName() == null ? "" : "  " + entry.getUserName()), HEADING);
            layout.addParagraph(entry.getDescription(), BODY);
            String comment = entry.getComment();
            if (comment != null && comment.length() > 0) {
                layout.addParagraph("Comment: " + comment, BODY);
            }
            layout.addSpace(8);
        }
    }
}
