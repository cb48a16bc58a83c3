package fennoRex.emv;

/**
 * ProprietaryTagType defines tag classification for tags not defined in EMVTagType
 **/
public interface EMVProprietaryTagType extends EMVTagType{
}
