/*
 * Feeds two sequences into one `ListSequenceConsumer` and checks that the data of each stays with
 * its own sequence in the list.
 */
package com.zalvevio.api.base.io;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class ListSequenceConsumerTest {

    @Test
    public void eachSequenceStartedOnOneConsumerHoldsOnlyItsOwnData() {
        // Installs a new factory manager unconditionally, replacing any instance set by an earlier
        // test.
        FactoryManager.setInstance(new FactoryManagerImpl());
        ListSequenceConsumer consumer = new ListSequenceConsumer();
        consumer.startConsumingSequence();
        consumer.consumeName("a");
        consumer.consumeSymbols("AAAA");
        // Starting a second sequence must close the first one with only "AAAA". The second
        // sequence is still returned by `getList`, even though no further start follows it.
        consumer.startConsumingSequence();
        consumer.consumeSymbols("CC");
        List<Sequence> list = consumer.getList();
        assertEquals("AAAA", list.get(0).getString());
        assertEquals("CC", list.get(1).getString());
        // A sequence that was never given a name ends up with the empty string as its name.
        assertEquals("", list.get(1).getName());
    }
}
