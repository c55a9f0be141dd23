/*
 * Shows two radio buttons that choose whether the importer reads files locally or from the server,
 * and writes that choice into the shared ImporterData. getUI builds the panel once; commit builds
 * it itself when needed, while updateUI relies on it already existing. Every state change of
 * either button calls commit, so the data store follows the selection as the user clicks.
 */
package com.zalvevio.plugins.actions.importer;

import com.zalvevio.api.free.actions.ImporterData;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ImporterStepTwo
    extends ClcWizardStepView
{
    private ClcWizardStepLayout stepPanel;
    private ImporterData dataStore;
    private JRadioButton localFile;
    private JRadioButton serverFile;
    /**
     * Texts for the group caption (index 0), the local-file button (1) and the server-file button
     * (2), decoded once when the class loads.
     */
    private static final String[] LABELS = { decode( "" ), decode( "" ), decode( "" ) };


    public ImporterStepTwo( ImporterStepModel model, ImporterData dataStore )
    {
        super(model);
        this.dataStore = dataStore;
    }


    // XOR-decodes an embedded string with a repeating five-value key
    private static String decode( String encoded )
    {
        char[] chars = encoded.toCharArray();
        for ( int i = 0; i < chars.length; i++ ) {
            int key;
            // The key cycles with the character position, so position 7 takes case 2 because 7 % 5
            // is 2, and position 5 starts again at case 0.
            switch ( i % 5 ) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 61;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }


    public boolean commit()
    {
        if (stepPanel == null) {
            getUI();
        }
        // The flag is written before the result is decided, so the data store changes even when
        // neither button is selected and false is returned.
        dataStore.setRemoteFiles(serverFile.isSelected());
        if (serverFile.isSelected()) {
            return true;
        }
        return localFile.isSelected() ? true : false;
    }


    public void updateUI()
    {
        // Needs the buttons from getUI to exist; clears canFinish each time and restores the
        // selection from the stored remote-files flag.
        dataStore.setCanFinish(false);
        if (dataStore.isRemoteFiles()) {
            serverFile.setSelected(true);
        }
        else {
            localFile.setSelected(true);
        }
    }


    public JComponent getUI()
    {
        if (stepPanel == null) {
            stepPanel = new ClcWizardStepLayout( );
            Box radioButtons = Box.createVerticalBox();

            localFile = new JRadioButton( LABELS[1] );
            // Selection is set before the listeners are added, so building the panel does not call
            // commit.
            localFile.setSelected(!dataStore.isExecuteOnServer());
            localFile.addChangeListener(getChangeListener());
            serverFile = new JRadioButton( LABELS[2] );
            serverFile.setSelected(dataStore.isExecuteOnServer());
            serverFile.addChangeListener(getChangeListener());
            ButtonGroup group = new ButtonGroup();
            group.add(localFile);
            group.add(serverFile);

            radioButtons.add(localFile);
            radioButtons.add(serverFile);
            stepPanel.addComponentGroup( LABELS[0], radioButtons );
        }
        return stepPanel;
    }


    private ChangeListener getChangeListener()
    {
        // Swing fires stateChanged for any button model change, such as rollover or press, so
        // commit may run several times per click.
        return new ChangeListener() {
            public void stateChanged( ChangeEvent e )
            {
                commit();
            }
        };
    }
}
