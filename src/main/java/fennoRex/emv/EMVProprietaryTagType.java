package fennoRex.emv;

import org.jpos.emv.EMVTagType;

/**
 * ProprietaryTagType defines tag classification for tags not defined in EMVTagType
 **/
public interface EMVProprietaryTagType extends EMVTagType{
}
