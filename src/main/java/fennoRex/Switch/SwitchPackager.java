package fennoRex.Switch;

import org.jpos.iso.packager.ISO93APackager;

/**
 * Packager of the switch link: ISO 8583:1993 ASCII.
 */
public class SwitchPackager extends ISO93APackager {
}
