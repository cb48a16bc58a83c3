package fennoRex.iso.packager;

import fennoRex.iso.ISOComponent;
import fennoRex.iso.ISOException;
import fennoRex.iso.ISOFieldPackager;
import fennoRex.iso.ISOMsgFieldPackager;
import fennoRex.iso.ISOPackager;
import fennoRex.iso.ISOValidator;

public class ISOMsgFieldValidatingPackager extends ISOMsgFieldPackager implements ISOValidator {

    public ISOMsgFieldValidatingPackager (ISOFieldPackager fld, ISOPackager pack)
    {
        super (fld, pack);
    }

    public ISOComponent validate(ISOComponent m) throws ISOException
    {
        return ((ISOBaseValidatingPackager)this.msgPackager).validate(m);
    }
	



}
