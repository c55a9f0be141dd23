/*
 * Tests of a step-by-step wizard model. Step is a step whose commit readiness and view acceptance
 * the test sets directly, and which saves and loads one value; Wizard starts from a given first
 * step and records that it finished. The tests move forward, get stopped by an incomplete or
 * rejecting step, go back without a commit, and carry step states into a new wizard so a step with
 * the same id gets its value back.
 */
package com.zalvevio.api.free.wizard.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.junit.Test;

public class ClcWizardModelTest {

    /** A step whose view accepts its input only when told to, and which remembers a value. */
    private static class Step extends ClcWizardStepModel {
        final String id;
        final ClcWizardStepModel next;
        /**
         * Returned by isCommitable; false must stop goNext.
         */
        boolean commitable = true;
        /**
         * Returned by the view's commit, so the test can make the view reject input even though
         * the step is complete.
         */
        boolean viewAccepts = true;
        String value = "";

        /**
         * next is null for the last step.
         */
        Step(String id, ClcWizardStepModel next) {
            this.id = id;
            this.next = next;
            setView(new ClcWizardStepView(this) {
                public JComponent getUI() {
                    return new JLabel();
                }

                @Override
                public boolean commit() {
                    return viewAccepts;
                }
            });
        }

        @Override
        public String getUniqueStepID() {
            return id;
        }

        @Override
        public boolean isCommitable() {
            return commitable;
        }

        @Override
        public ClcWizardStepModel next() {
            return next;
        }

        /**
         * The raw HashMap matches the overridden signature.
         */
        @Override
        public HashMap saveModel() {
            HashMap state = new HashMap();
            state.put("value", value);
            return state;
        }

        @Override
        public void loadModel(HashMap state) {
            value = (String) state.get("value");
        }
    }

    private static class Wizard extends ClcWizardModel {
        final ClcWizardStepModel first;
        boolean finished;

        Wizard(ClcWizardStepModel first) {
            super(null, "test");
            this.first = first;
        }

        @Override
        protected ClcWizardStepModel getFirstStep() {
            return first;
        }

        @Override
        public void finish() {
            // The base finish runs before the flag is set.
            super.finish();
            finished = true;
        }
    }

    @Test
    public void theUserGoesThroughTheStepsAndFinishesAtTheLast() {
        Step last = new Step("last", null);
        Step first = new Step("first", last);
        Wizard wizard = new Wizard(first);
        assertSame(first, wizard.getCurrentStep());
        // The first step still has a next step, so finishing is not yet possible.
        assertFalse(wizard.canFinish());
        assertTrue(wizard.goNext());
        assertSame(last, wizard.getCurrentStep());
        // Moving on is expected to attach the wizard to the new step as its model.
        assertSame(wizard, last.getModel());
        assertTrue(wizard.tryFinish());
        assertTrue(wizard.finished);
    }

    @Test
    public void aStepThatIsNotCompleteOrRejectedByItsViewStops() {
        Step last = new Step("last", null);
        Step first = new Step("first", last);
        Wizard wizard = new Wizard(first);
        first.commitable = false;
        // A step that is not commitable stops goNext, and so does a view that rejects the input;
        // either way the current step stays the first.
        assertFalse(wizard.goNext());
        first.commitable = true;
        first.viewAccepts = false;
        assertFalse(wizard.goNext());
        assertSame(first, wizard.getCurrentStep());
    }

    @Test
    public void goingBackDoesNotNeedCompleteInputAndSettingsAreRemembered() {
        Step last = new Step("last", null);
        Step first = new Step("first", last);
        Wizard wizard = new Wizard(first);
        first.value = "chosen";
        wizard.goNext();
        // The last step's view now rejects, yet going back still succeeds, so going back does not
        // commit.
        last.viewAccepts = false;
        assertTrue(wizard.goBack());
        assertSame(first, wizard.getCurrentStep());

        Step againLast = new Step("last", null);
        Step againFirst = new Step("first", againLast);
        Wizard again = new Wizard(againFirst);
        // The saved states are expected to be applied by the time the current step is asked for,
        // which gives the new first step its value "chosen".
        again.setStepStates(wizard.getStepStates());
        again.getCurrentStep();
        assertEquals("chosen", againFirst.value);
    }
}
