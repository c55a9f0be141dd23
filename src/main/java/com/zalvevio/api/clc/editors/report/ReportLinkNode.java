package com.zalvevio.api.clc.editors.report;

import com.zalvevio.api.clc.datatypes.report.ReportLinkElement;
import com.zalvevio.api.clc.graphics.modes.MouseMode;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

/** A link of a report: drawn blue; a click opens its address in the browser. */
class ReportLinkNode extends ReportStringNode {

    private String linkURL;

    ReportLinkNode(ReportLinkElement element, final ReportEditor editor) {
        super(element);
        stringNode.setColor(Color.BLUE);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                editor.setMouseMode(ReportLinkNode.this, MouseMode.HYPERLINK_MODE);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                editor.setMouseMode(ReportLinkNode.this, null);
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                openLink();
            }
        });
    }

    public void setLinkURL(String linkURL) {
        this.linkURL = linkURL;
    }

    private void openLink() {
        if (linkURL == null || !Desktop.isDesktopSupported()) {
            return;
        }
        try {
            Desktop.getDesktop().browse(new URI(linkURL));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
