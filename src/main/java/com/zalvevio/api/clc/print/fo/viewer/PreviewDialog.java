/*
 * Shows one page of a Renderable as an image at the scale picked in the combo box. The Previous
 * and Next buttons move the page index, which is clamped to the page count. A scale change redraws
 * the current page. The Print button sends the same Renderable to a printer chosen by the user.
 */
package com.zalvevio.api.clc.print.fo.viewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.render.awt.viewer.Translator;

/** Shows the pages to print one at a time, at a chosen scale, and prints them. */
public class PreviewDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * These scales match the combo box entries by position, so both lists must keep the same
     * order.
     */
    private static final double[] SCALES = { 0.5, 0.75, 1, 1.5, 2 };

    private final Renderable renderable;
    private final FOUserAgent userAgent;
    private final JLabel pageLabel = new JLabel();
    private final JLabel infoLabel = new JLabel(" ");
    private final JLabel statusLabel = new JLabel(" ");
    private final JComboBox scaleBox = new JComboBox(new String[] { "50%", "75%", "100%", "150%", "200%" });
    /**
     * A zero-based page index; the label shows it plus one.
     */
    private int page = 0;

    public PreviewDialog(Frame owner, FOUserAgent userAgent, Translator translator, Renderable renderable) {
        super(owner, "Print preview", true);
        this.userAgent = userAgent;
        this.renderable = renderable;
        JButton previous = new JButton("Previous");
        JButton next = new JButton("Next");
        JButton print = new JButton("Print");
        JButton close = new JButton("Close");
        // Index 2 selects 100%; the selection is made before the listener is added, so no reload
        // runs here.
        scaleBox.setSelectedIndex(2);
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(previous);
        top.add(next);
        top.add(scaleBox);
        top.add(infoLabel);
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(statusLabel, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(print);
        buttons.add(close);
        bottom.add(buttons, BorderLayout.EAST);
        pageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        pageLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JScrollPane scroll = new JScrollPane(pageLabel);
        scroll.getViewport().setBackground(Color.GRAY);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(bottom, BorderLayout.SOUTH);
        previous.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showPage(page - 1);
            }
        });
        next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showPage(page + 1);
            }
        });
        scaleBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                reload();
            }
        });
        print.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                print();
            }
        });
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        // Draws the first page before the dialog is shown.
        reload();
        setLocationRelativeTo(owner);
    }

    public FOUserAgent getUserAgent() {
        return userAgent;
    }

    private void showPage(int index) {
        int count = renderable.getPageCount();
        // With no pages, the image is cleared and the info reads "Page 1 of 0".
        if (count == 0) {
            pageLabel.setIcon(null);
            setInfo();
            return;
        }
        // Clamps the index, so Previous on the first page stays on page 0 and Next on the last
        // page stays on the last page.
        page = Math.max(0, Math.min(count - 1, index));
        // The page image is rendered anew at the selected scale on each call.
        pageLabel.setIcon(new ImageIcon(renderable.getPageImage(page, SCALES[scaleBox.getSelectedIndex()])));
        setInfo();
    }

    /** Shows which page is shown. */
    public void setInfo() {
        infoLabel.setText("Page " + (page + 1) + " of " + renderable.getPageCount());
    }

    public void setStatus(String status) {
        statusLabel.setText(status);
    }

    /** Draws the shown page again. */
    public void reload() {
        // Keeps the current page; it runs after each scale change.
        showPage(page);
    }

    private void print() {
        PrinterJob job = PrinterJob.getPrinterJob();
        // Prints the same Renderable the preview shows, so the printer gets the pages seen here.
        job.setPrintable(new RenderablePrintable(renderable));
        if (job.printDialog()) {
            try {
                job.print();
            } catch (PrinterException e) {
                // A printing failure is shown in the status line rather than thrown.
                setStatus(e.getMessage());
            }
        }
    }
}
