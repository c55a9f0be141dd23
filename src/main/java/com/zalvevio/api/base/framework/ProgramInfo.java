package com.zalvevio.api.base.framework;

import com.zalvevio.api.base.persistence.PersistenceFactory;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import javax.swing.Icon;

/**
 * Holds information on the current program, such as version number,
 * build number etc.
 * 
 */
public final class ProgramInfo {

    /** name */
    private static String PRODUCT_NAME;

    /** product ID */
    private static String PRODUCT_ID;

    /** version number; divided by 100 it gives the major version, modulus 100 gives the minor version */
    private static long VERSION;

    /** framework version */
    private static long FRAMEWORK_VERSION;

    /** API version */
    private static long API_VERSION;

    /** company name */
    private static String COMPANY_NAME;

    /** http company href */
    private static String HTTP;

    /** build number */
    private static long BUILD;

    /** copyright */
    private static String COPYRIGHT;

    /** authors */
    private static String AUTHORS;

    /** dist */
    private static String DIST;

    /** splash image */
    private static String SPLASHIMAGE;

    /** logo image */
    private static String LOGOIMAGE;

    /** wizard image */
    private static String WIZARDIMAGE;
    
    /** dialog image*/
    private static String DIALOGIMAGE;

    /** dialog image for left text*/
    private static String DIALOGIMAGE_LEFT;

    /** icon image */
    private static String ICONIMAGE;

    /** canvas image */
    private static String CANVASIMAGE;
    
    /** canvas image without document opened*/
    private static String CANVASIMAGE_LIMITED;

    /** beta release */
    private static boolean IS_BETA = false;

    /** beta release version number (0 if not beta) */
    private static int BETA_VERSION = 0;

    /** date where beta expires*/
    private static Date BETA_EXPIRE = null;

    /** server version */
    private static boolean IS_SERVER = false;

    /** program icon */
    private static Icon programIcon;
    
    /** holds the values read from the version properties resource */
    private static Properties versionProperties;

    static {
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
        	versionProperties = new Properties();
			versionProperties.load(loader.getResourceAsStream(decodeString(decodeChars(""))));
        	PRODUCT_NAME = System.getProperty(decodeString(decodeChars("")));
			if(PRODUCT_NAME==null)
				PRODUCT_NAME = versionProperties.getProperty(decodeString(decodeChars("")));
			PRODUCT_ID = versionProperties.getProperty(decodeString(decodeChars("")));
			VERSION = Long.parseLong(versionProperties.getProperty(decodeString(decodeChars(""))));
			FRAMEWORK_VERSION = Long.parseLong(versionProperties.getProperty(decodeString(decodeChars(""))));
			API_VERSION = Long.parseLong(versionProperties.getProperty(decodeString(decodeChars(""))));
			COMPANY_NAME = versionProperties.getProperty(decodeString(decodeChars(""))); 
			HTTP = versionProperties.getProperty(decodeString(decodeChars(""))); 
			BUILD = Long.parseLong(versionProperties.getProperty(decodeString(decodeChars(""))));
			COPYRIGHT = versionProperties.getProperty(decodeString(decodeChars(""))); 
			AUTHORS = versionProperties.getProperty(decodeString(decodeChars(""))); 
			DIST = versionProperties.getProperty(decodeString(decodeChars(""))); 
			IS_BETA = versionProperties.getProperty(decodeString(decodeChars("")), decodeString(decodeChars(""))).equals(decodeString(decodeChars("")));
			String productId = PRODUCT_ID;
			final String endsWith = decodeString(decodeChars(""));
			if(productId.endsWith(endsWith))
				IS_SERVER = true;
			try {
				if(versionProperties.containsKey(decodeString(decodeChars("")))) {
					DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT, Locale.US);
					BETA_EXPIRE = format.parse(versionProperties.getProperty(decodeString(decodeChars(""))));
					System.out.println(decodeString(decodeChars("")) + BETA_EXPIRE);
				} else {
					System.out.println(decodeString(decodeChars("")));
				}
			} catch ( Exception e ) {
				e.printStackTrace();
			}

			try {
				BETA_VERSION = Integer.parseInt(versionProperties.getProperty(decodeString(decodeChars(""))));
			} catch ( Exception e ) {
				// BETA_VERSION keeps its default of 0
			}
			SPLASHIMAGE = System.getProperty(decodeString(decodeChars("")));
			if(SPLASHIMAGE==null)
				if(isBeta())
					SPLASHIMAGE = decodeString(decodeChars(""));
				else
					SPLASHIMAGE = decodeString(decodeChars(""));
			LOGOIMAGE = System.getProperty(decodeString(decodeChars("")));
			if(LOGOIMAGE==null)
				LOGOIMAGE = decodeString(decodeChars(""));
			WIZARDIMAGE = System.getProperty(decodeString(decodeChars("")));
			if(WIZARDIMAGE==null)
				WIZARDIMAGE = decodeString(decodeChars(""));
			DIALOGIMAGE = System.getProperty(decodeString(decodeChars("")));
			if(DIALOGIMAGE==null)
				if(isBeta())
					DIALOGIMAGE = decodeString(decodeChars(""));
				else
					DIALOGIMAGE = decodeString(decodeChars(""));
			DIALOGIMAGE_LEFT = System.getProperty(decodeString(decodeChars("")));
			if(DIALOGIMAGE_LEFT==null)
				if(isBeta())
					DIALOGIMAGE_LEFT = decodeString(decodeChars(""));
				else
					DIALOGIMAGE_LEFT = decodeString(decodeChars(""));
			CANVASIMAGE = System.getProperty(decodeString(decodeChars("")));
			if(CANVASIMAGE==null)
				if(isBeta())
					CANVASIMAGE = decodeString(decodeChars(""));
				else
					CANVASIMAGE = decodeString(decodeChars(""));
			CANVASIMAGE_LIMITED = System.getProperty(decodeString(decodeChars("")));
			if(CANVASIMAGE_LIMITED==null)
				if(isBeta())
					CANVASIMAGE_LIMITED = decodeString(decodeChars(""));
				else
					CANVASIMAGE_LIMITED = decodeString(decodeChars(""));
			ICONIMAGE = System.getProperty(decodeString(decodeChars("")));
			if(ICONIMAGE==null)
				ICONIMAGE = decodeString(decodeChars(""));
		} catch ( IOException e ) {
			e.printStackTrace();
		} catch ( NullPointerException | IllegalArgumentException e ) {
			System.out.println(decodeString(decodeChars("")));
		}

        String fileSeparator = Platform.getFileSeparator();
        String legacyDataDirPropertyName = decodeString(decodeChars(""));
        String legacyDataDirPropertyValue = decodeString(decodeChars(""));
        String propertyValue = legacyDataDirPropertyName.isEmpty() ? legacyDataDirPropertyValue : System.getProperty(legacyDataDirPropertyName, legacyDataDirPropertyValue);
        boolean useWorkbenchManagerDataRoot = propertyValue.equals(decodeString(decodeChars("")));

        if (useWorkbenchManagerDataRoot) {
            System.out.println(decodeString(decodeChars(""))); 
            productHomeDir = PersistenceFactory.getLocalSettingsManager().getWorkbenchDataRoot() +
                    fileSeparator + decodeString(decodeChars("")) +
                    fileSeparator + getProductId() + getMajorVersion(); 
                    File newDoc = new File(ProgramInfo.productHomeDir);
            try {
                newDoc.mkdirs();
                System.out.println(decodeString(decodeChars(""))); 
                final ClassLoader loader = Thread.currentThread().getContextClassLoader();
                FileUtil.openZipStream(loader.getResourceAsStream(decodeString(decodeChars(""))), newDoc, false); 
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            System.out.println(decodeString(decodeChars(""))); 
            productHomeDir = System.getProperty(decodeString(decodeChars("")));
        }
    }

    /**
     * returns the icon which represent the current product.
     * 
     * @return the icon which represent the current product.
     */
    public static Icon getProgramIcon() {
        return programIcon;
    }

    /**
     * sets the icon which represent the current product.
     * 
     * @param programIcon
     *            the icon which represent the current product.
     */
    public static void setProgramIcon(Icon programIcon) {
        ProgramInfo.programIcon = programIcon;
    }

    /**
     * Private constructor; all members are static.
     */
    private ProgramInfo() {
    }

    /**
     * Gets the companyName
     * 
     * @return Returns a String
     */
    public static String getCompanyName() {
        return COMPANY_NAME;
    }

    /**
     * gets the product name
     * 
     * @return the name of the product
     */
    public static String getProductName() {
        return PRODUCT_NAME;
    }

    /**
     * gets the product ID
     * 
     * @return the ID of this product
     */
    public static String getProductId() {
        return PRODUCT_ID;
    }

    /**
     * gets the short version string, with the beta marker and beta version
     * appended for beta builds. Does not take the significant minor version
     * into account
     * 
     * @return the short version string
     */
    public static String getShortVersionString() {
        String shortVersion = ProgramInfo.getShortVersionString(VERSION); 

        if (isBeta()) {
            shortVersion += strings[8];

            int betaVersion = getBetaVersion();
            if (betaVersion != 0) {
                shortVersion += " " + betaVersion; 
            }
        }
        return shortVersion;
    }

    /**
     * gets the short version string for a given version number
     * 
     * @param versionNummer
     *            the version number; the last two digits hold the minor
     *            version. Does not take the significant minor version into
     *            account
     * 
     * @return the short version string
     */
    public static String getShortVersionString(long versionNummer) {
        long numberOfDigits = 2;

        long base = (long) Math.pow(10, numberOfDigits);
        String shortVersionString = (versionNummer / base) + ""; 

        long remainder = versionNummer % base;
        long major = remainder / 10;
        long minor = remainder % 10;

        if (remainder < 10) {
            if (remainder != 0) {
                shortVersionString += strings[7] + remainder; 
            } else {
                shortVersionString += ""; 
            }
        } else {
            if (minor == 0) {
                shortVersionString += major + ""; 
            } else {
                shortVersionString += major + "" + minor; 
            }
        }

        return shortVersionString;
    }

    /**
     * gets the major version string, e.g. 2. Does not take the significant
     * minor version into account
     * 
     * @return the major version string, e.g. 2
     */
    public static String getMajorVersionString() {
        return VERSION / 100 + ""; 
    }

    /**
     * gets the major version number, e.g. 2. Does not take the significant
     * minor version into account
     * 
     * @return the major version number, e.g. 2 for 2.9
     */
    public static int getMajorVersion() {
        return (int) (VERSION / 100);
    }

    /**
     * gets the minor version number, i.e. the version modulo 100. Does not
     * take the significant minor version into account
     * 
     * @return the minor version number
     */
    public static int getMinorVersion() {
        return (int) (VERSION % 100);
    }

    /**
     * gets the significant minor version number. Always returns 0
     * 
     * @return 0
     */
    public static int getSignificantMinorVersion() {
        return 0;
    }

    /**
     * gets the version of the framework
     * 
     * @return the version of the framework
     */
    public static long getFrameworkVersion() {
        return FRAMEWORK_VERSION;
    }

    /**
     * gets the version of the API
     * 
     * @return the version of the API
     */
    public static long getAPIVersion() {
        return API_VERSION;
    }

    /**
     * gets the version string, including build number
     * 
     * @return the version string, including build number
     */
    public static String getVersionString() {
        return getShortVersionString() + strings[0] + BUILD;
    }

    /**
     * gets the version. Note that the "significant minor version" is not
     * represented here.
     * 
     * @return the version
     */
    public static long getVersion() {
        return VERSION;
    }

    /**
     * gets the build number
     * 
     * @return the build number
     */
    public static long getBuild() {
        return BUILD;
    }

    /**
     * gets the copyright
     * 
     * @return the copyright
     */
    public static String getCopyright() {
        return COPYRIGHT;
    }

    /**
     * gets the HTTP reference
     * 
     * @return the HTTP reference Returns a String
     */
    public static String getHTTP() {
        return HTTP;
    }

    /**
     * gets the authors
     * 
     * @return the authors
     */
    public static String getAuthors() {
        return AUTHORS;
    }

    /**
     * gets the dist
     * 
     * @return the dist
     */
    public static String getDist() {
        return DIST;
    }

    /** the product home directory */
    private static String productHomeDir;

    public static String getProductHomeDir() {
        return productHomeDir;
    }

    public static void setProductHomeDir(String dir) {
        productHomeDir = dir;
    }

    /**
     * returns the name of the splash screen image
     * 
     * @return the name of the splash screen image
     */
    public static String getSplashImagePath() {
        return SPLASHIMAGE;
    }

    /**
     * returns the name of the logo image
     * 
     * @return the name of the logo image
     */
    public static String getLogoImagePath() {
        return LOGOIMAGE;
    }

    /**
     * gets the wizard image path
     * 
     * @return the wizard image path
     */
    public static String getWizardImagePath() {
        return WIZARDIMAGE;
    }
    
    /**
     * gets the dialog image path for left text
     * 
     * @return the dialog image path
     */
    public static String getLeftAdjustedDialogImagePath() {
        return DIALOGIMAGE_LEFT;
    }

    /**
     * gets the dialog image path
     * 
     * @return the dialog image path
     */
    public static String getDialogImagePath() {
        return DIALOGIMAGE;
    }

    /**
     * gets the canvas image path
     * 
     * @return the canvas image path
     */
    public static String getCanvasImagePath() {
        return CANVASIMAGE;
    }

    /**
     * gets the canvas image path for the case when document is not opened
     * 
     * @return the canvas image path
     */
    public static String getCanvasImageLimitedPath() {
        return CANVASIMAGE_LIMITED;
    }

    /**
     * returns the icon image path
     * 
     * @return the icon image path
     */
    public static String getIconImagePath() {
        return ICONIMAGE;
    }

    /**
     * determines whether this build is a beta build or not
     * 
     * @return true if this is a beta build
     */
    public static boolean isBeta() {
        return IS_BETA;
    }

    /**
     * Gets the beta version. Returns 0 when not a beta version
     * 
     * @return the beta version, or 0 when not a beta version
     */
    public static int getBetaVersion() {
        return BETA_VERSION;
    }

    /**
     * determines whether beta version is expired
     * 
     * @return true if beta expired
     */
    public static boolean isBetaExpired() {
        if (BETA_EXPIRE == null) {
            return false;
        }
        return BETA_EXPIRE.before(new Date());
    }

    /**
     * gets beta expiration date
     * 
     * @return beta expiration date
     */
    public static Date getBetaExpireDate() {
        return BETA_EXPIRE;
    }

    /**
     * determines whether this build is a server
     * 
     * @return true if this is a server build
     */
    public static boolean isServer() {
        return IS_SERVER;
    }

    /**
     * print program information to stream
     * 
     * @param stream
     *            stream
     */
    public static void printProgramInfo(PrintStream stream) {
        stream.println(strings[5] + getProductName());
        stream.println(strings[4] + getVersionString());
        stream.println(strings[3] + getBuild());
        stream.println(strings[1] + getFrameworkVersion());
        stream.println(strings[2] + getAPIVersion());
        stream.println(strings[6] + getDist());
    }

    private static final String[] strings = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")) };
    private static char[] decodeChars(String encoded) {
        char[] o = encoded.toCharArray();
        if (o.length >= 2) {
            return o;
        }
        if (o.length == 0) {
            return o;
        }
        o[0] ^= 0x74;
        return o;
    }
    private static String decodeString(char[] chars) {
      // each character is XOR-ed with a key that cycles every five positions
      for (int i = 0; i < chars.length; i++) {
        int o = switch (i%5) {
          case 0 -> (int) 112;
          case 1 -> (int) 126;
          case 2 -> (int) 63;
          case 3 -> (int) 43;
          default -> (int) 116;
        };
        chars[i] ^= o;
      }
      return new String(chars).intern();
    }

	public static int counter;
}
