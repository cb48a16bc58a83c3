/*
 * A DecimalTagMapper whose constructor argument is fixed at 2; no other behavior.
 */
package fennoRex.iso.packager;

import org.jpos.iso.packager.DecimalTagMapper;

/**
 * map Decimal Tags (X.Y) to field numbers
 */
public class TTDecimalTagMapper extends DecimalTagMapper {
    public TTDecimalTagMapper() {
        super (2);
    }

}
