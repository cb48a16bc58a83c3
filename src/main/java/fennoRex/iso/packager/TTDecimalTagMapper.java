package fennoRex.iso.packager;

/**
 * map Decimal Tags (X.Y) to field numbers
 */
public class TTDecimalTagMapper extends DecimalTagMapper {
    public TTDecimalTagMapper() {
        super (2);
    }

}
