/*
 * An EuroSubFieldPackager that reads and writes sub-field tag prefixes through EbcdicPrefixer.LL.
 */
package fennoRex.iso.packager;

import org.jpos.iso.EbcdicPrefixer;
import org.jpos.iso.packager.EuroSubFieldPackager;

public class MasterCardEBCDICSubFieldPackager extends EuroSubFieldPackager {
    public MasterCardEBCDICSubFieldPackager () {
        super();
        // Set after super() so that it overrides whatever prefixer the base constructor installed.
        tagPrefixer = EbcdicPrefixer.LL;
    }
}
