// Stand-in for the JavaPOS ElectronicJournal device control: the electronic journal services cast
// their event source to this type. It opens its service through the JavaPOS config loader like the
// other controls (see ControlBase); no caller in this project uses a journal method of its own.
package jpos;

import jpos.services.ElectronicJournalService110;

public class ElectronicJournal extends ControlBase {

    public ElectronicJournal() {
        super(ElectronicJournalService110.class);
    }
}
