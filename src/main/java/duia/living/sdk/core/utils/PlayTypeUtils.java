/*
 * Turns the action codes carried by the shared live/vod data into one playType value. Every method
 * reads LVDataTransfer.getInstance().getLvData() afresh and tests codes in a fixed priority order,
 * returning the first match. It tests either through LivingVodHelper.containAction on actionConfig
 * or through the data's own containAction. Nothing is cached, so results follow whatever data the
 * singleton holds at call time. A method returns null when no tested code matches or when reading
 * the data throws, and the exception is only printed.
 */
package duia.living.sdk.core.utils;

import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingVodHelper;

public class PlayTypeUtils {
    /**
     * One enum serves all methods, and each method returns only its own subset, such as
     * Mock/notMock or Attend/notAttend.
     */
    public enum playType {Attend,notAttend,CCOnLine,CCOffLine,GenseeOnLine,GenseeOffLine,
        GenseeClassLivingOnLine,GenseeClassRecordOnLine,CCClassLivingOnLine,CCClassRecordOnLine,GenseeOpenLivingOnLine, GenseeOpenRecordOnLine,CCOpenLivingOnLine, CCOpenRecordOnLine
        ,Mock,notMock,SystemClass,SpecialClass}

        /**
         * Code 65536 decides between Mock and notMock; null comes back only when the lookup
         * throws.
         */
        public static playType MockType(){
            try {
                if(LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig,65536)){
                    return playType.Mock;
                }else{
                    return playType.notMock;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    /**
     * Same pattern as MockType, keyed on code 8.
     */
    public static playType AttendType(){
        try {
           if(LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig,8)){
               return playType.Attend;
           }else{
               return playType.notAttend;
           }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Checks codes 32, 64, 256 and 128 in that order and returns on the first hit, so data holding
     * both 32 and 64 reports GenseeOnLine. The last test is a plain if rather than an else-if, but
     * every earlier branch returns, so the outcome is the same. No match gives null.
     */
    public static playType PlayType(){
        try {
            if(LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig,32)){
                return playType.GenseeOnLine;
            }else if(LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig,64)){
                return playType.CCOnLine;
            }else if(LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig,256)){
                return playType.CCOffLine;
            }if(LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig,128)){
                return playType.GenseeOffLine;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public static playType RecordWorkClass(){
        try {
            // Classifies only when codes 1, 4 and 65536 are all absent. Code 16384 is tested
            // before 512, so data holding both yields SpecialClass; any other combination returns
            // null.
            if(!LVDataTransfer.getInstance().getLvData().containAction(1)&&!LVDataTransfer.getInstance().getLvData().containAction(4)&&
            !LVDataTransfer.getInstance().getLvData().containAction(65536)){
            if(LVDataTransfer.getInstance().getLvData().containAction(16384)){
                return playType.SpecialClass;
            }else if(LVDataTransfer.getInstance().getLvData().containAction(512)){
                return playType.SystemClass;
            }}
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }






    /**
     * Picks the provider first (32 for Gensee, then 64 for CC), then the kind by codes 2, 16, 1
     * and 4 in that order. A Gensee match with none of those codes falls through to null, whereas
     * CC defaults to CCOnLine. Codes 256 and 128 are reached only when neither 32 nor 64 is
     * present.
     */
    public static playType ClassType(){
        try {
            if(LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig,32)){
                if(LVDataTransfer.getInstance().getLvData().containAction(2)){
                    return playType.GenseeClassLivingOnLine;
                }else if(LVDataTransfer.getInstance().getLvData().containAction(16)){
                    return playType.GenseeClassRecordOnLine;
                }else if(LVDataTransfer.getInstance().getLvData().containAction(1)){
                    return playType.GenseeOpenLivingOnLine;
                }else if(LVDataTransfer.getInstance().getLvData().containAction(4)){
                    return playType.GenseeOpenRecordOnLine;
                }
            }else if(LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig,64)){
                if(LVDataTransfer.getInstance().getLvData().containAction(2)){
                    return playType.CCClassLivingOnLine;
                }else if(LVDataTransfer.getInstance().getLvData().containAction(16)){
                    return playType.CCClassRecordOnLine;
                }else if(LVDataTransfer.getInstance().getLvData().containAction(1)){
                    return playType.CCOpenLivingOnLine;
                }else if(LVDataTransfer.getInstance().getLvData().containAction(4)){
                    return playType.CCOpenRecordOnLine;
                }else {
                    return playType.CCOnLine;
                }

            }else if(LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig,256)){
                return playType.CCOffLine;
            }else if(LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig,128)){
                return playType.GenseeOffLine;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



}
