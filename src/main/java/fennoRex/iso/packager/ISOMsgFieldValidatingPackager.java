/*
 * Wraps a message-typed ISO field so that it can also be validated. It packs and unpacks through
 * the jPOS ISOMsgFieldPackager base class. validate hands the component to the inner message
 * packager given as pack, which must be an ISOBaseValidatingPackager.
 */
package fennoRex.iso.packager;

import org.jpos.iso.ISOComponent;
import org.jpos.iso.ISOException;
import org.jpos.iso.ISOFieldPackager;
import org.jpos.iso.ISOMsgFieldPackager;
import org.jpos.iso.ISOPackager;
import org.jpos.iso.ISOValidator;
import org.jpos.iso.packager.ISOBaseValidatingPackager;

public class ISOMsgFieldValidatingPackager extends ISOMsgFieldPackager implements ISOValidator {

    public ISOMsgFieldValidatingPackager (ISOFieldPackager fld, ISOPackager pack)
    {
        super (fld, pack);
    }

    public ISOComponent validate(ISOComponent m) throws ISOException
    {
        // The cast throws ClassCastException when the packager passed as pack is not an
        // ISOBaseValidatingPackager; the result and any ISOException come from that packager.
        return ((ISOBaseValidatingPackager)this.msgPackager).validate(m);
    }
	



}
