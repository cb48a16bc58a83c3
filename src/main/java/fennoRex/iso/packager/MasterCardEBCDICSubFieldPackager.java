package fennoRex.iso.packager;

import fennoRex.iso.EbcdicPrefixer;

public class MasterCardEBCDICSubFieldPackager extends EuroSubFieldPackager {
    public MasterCardEBCDICSubFieldPackager () {
        super();
        tagPrefixer = EbcdicPrefixer.LL;
    }
}
