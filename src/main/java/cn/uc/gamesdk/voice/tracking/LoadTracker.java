/*
 * Sends one custom tracking event per call for the native-library loader, on page "voice_tech" and
 * column "load_so", with the stage as position and the library name and URL as arguments.
 */
package cn.uc.gamesdk.voice.tracking;

import com.brivovia.uttrack.UtBizLogBuilder;

public class LoadTracker {

    private static final String PAGE = "voice_tech";



    /**
     * The two-argument form sends an empty URL argument.
     */
    public static void track(String position,String soName){

        UtBizLogBuilder.make().eventOfCustom()
                .setPage(PAGE)
                .setColumn("load_so")
                .setPosition(position)
                .setArgs("item_name", soName)
                .setArgs("url", "")
                .commit();
    }

    public static void track(String position, String soName,String url){

        UtBizLogBuilder.make().eventOfCustom()
                .setPage(PAGE)
                .setColumn("load_so")
                .setPosition(position)
                .setArgs("item_name", soName)
                .setArgs("url", url)
                .commit();
    }
}
