package fennoRex.iso.packager;

/**
 * map Decimal Tags (X.Y) to field numbers
 */
public class TTTDecimalTagMapper extends DecimalTagMapper {
    public TTTDecimalTagMapper() {
        super (3);
    }

}
