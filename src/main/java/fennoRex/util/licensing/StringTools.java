/*
 * Pads strings and converts text to uppercase hex with dumpHex and back with compactHex, the two
 * directions LicGen and LicCheck use.
 */
package fennoRex.util.licensing;

public class StringTools {
    
	public static String padRight(String s, int n) {
	     return String.format("%1$-" + n + "s", s);  
	}

	public static String padLeft(String s, int n) {
	    return String.format("%1$" + n + "s", s);  
	}
    
    /**
     * Only values that fit in an int parse, so "80000000" returns false even though every digit is
     * hex.
     */
    public static boolean isHex(String in) {
        boolean ret=true;
        try {
        	Integer.parseInt(in,16);
        } catch (NumberFormatException e) {
            ret=false;
        }
        return ret;
    }
	public static String dumpHex(String input) {
        String output="";
        for (int i=0;i<input.length();i++) {
            // Each byte from the platform charset becomes two digits, so "A" becomes "41".
            output+=String.format("%02X",input.getBytes()[i]);
        }
        return output;
    }
	static byte setNible (boolean pbln_right,byte pb_byte)
	{
	 
	 byte b_A=10,
	      b_B=11,
	      b_C=12,
	      b_D=13,
	      b_E=14,
	      b_F=15;
	 
	 byte b_Ret=0;
	 
	 // get low 4 bit:
	 if(
	    (pb_byte>=65 && pb_byte<=70)   || // 65-70 = A-F
	    (pb_byte>=97 && pb_byte<=102)     // 97-102 =a-f 
	   ) b_Ret=(byte)((pb_byte & 0x0F) + 9);
	   else b_Ret=(byte)(pb_byte & 0x0F);
	 
	 // if even nible, leave as is, if odd, shift left 4 bits:
	 if(!pbln_right) b_Ret=(byte)(b_Ret<<4);
	 
	 return b_Ret;
	}
	/**
	 * Reads len digits as pairs, high digit first, so "4A" becomes 0x4A; an odd len leaves the
	 * last digit unread.
	 */
	public static byte[] compactHex(byte[] pba_In, int len)	{
		byte[] ba_Out=new byte[len/2];
		int j=0;
		for(int i=0; i<len/2; i++) {
			ba_Out[i]=(byte)(StringTools.setNible(false,pba_In[j++])|StringTools.setNible(true,pba_In[j++]));
		}
		return ba_Out; 
	}
	public static String compactHex(String inData) {
		// The packed bytes are decoded with the platform charset.
		return new String(compactHex(inData.getBytes(),inData.length()));
	}
}
