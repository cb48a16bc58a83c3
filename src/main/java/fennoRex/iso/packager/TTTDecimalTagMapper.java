/*
 * A DecimalTagMapper whose constructor argument is fixed at 3; no other behavior.
 */
package fennoRex.iso.packager;

import org.jpos.iso.packager.DecimalTagMapper;

/**
 * map Decimal Tags (X.Y) to field numbers
 */
public class TTTDecimalTagMapper extends DecimalTagMapper {
    public TTTDecimalTagMapper() {
        super (3);
    }

}
