/*
 * Declares the contract for a motif search algorithm by joining framework capabilities
 * (user-settings state, GUI use, creating and modifying objects, permission control, sequence
 * evaluation, logging, cleanup and progress measurement) and adding a getter and setter pair for a
 * MotifList.
 */
package com.zalvevio.api.progene.algorithms;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.process.ProgressMeasurable;
import com.zalvevio.api.clc.datatypes.bioinformatics.motif.MotifList;
import com.zalvevio.api.free.algorithms.framework.Algorithm;
import com.zalvevio.api.free.algorithms.framework.CreateObjectsAlgorithm;
import com.zalvevio.api.free.algorithms.framework.GuiAlgorithm;
import com.zalvevio.api.free.algorithms.framework.MakeLogAlgorithm;
import com.zalvevio.api.free.algorithms.framework.MayCreateObjectsGuiAlgorithm;
import com.zalvevio.api.free.algorithms.framework.MayModifyObjectsGuiAlgorithm;
import com.zalvevio.api.free.algorithms.framework.ModifyObjectsAlgorithm;
import com.zalvevio.api.free.algorithms.framework.SequenceEvaluatorAlgorithm;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;

/**
 * Interface for the Motif search algorithm.
 */
public interface MotifSearchAlgorithmIF extends UserSettingsStateable, GuiAlgorithm,
        CreateObjectsAlgorithm, MayCreateObjectsGuiAlgorithm, MayModifyObjectsGuiAlgorithm,
        PermissionController, SequenceEvaluatorAlgorithm, ModifyObjectsAlgorithm, MakeLogAlgorithm,
        Algorithm, Cleanupable, ProgressMeasurable {

    /**
     * Hands the algorithm a MotifList; the interface sets no rule about null input or about
     * copying.
     */
    public void setMotifList(MotifList ml);

    /**
     * Returns the algorithm's MotifList; whether this is the instance given to setMotifList is
     * left to implementations.
     */
    public MotifList getMotifList();

}
