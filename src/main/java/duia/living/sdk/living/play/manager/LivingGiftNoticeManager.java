/*
 * Queues incoming live-room gifts and releases them one at a time to a listener, so only one gift
 * is shown at once. All state is static and built in the static initializer, so produceGift works
 * without an instance. produceGift adds gifts through the StackBasket, and queueState BUSINESS
 * means a gift is showing, so the next one is released only when resumeGift is called. For
 * example, when gift A arrives on an idle queue, it is shown at once and the state turns BUSINESS;
 * gift B then waits until resumeGift(1) removes and shows it.
 */
package duia.living.sdk.living.play.manager;

import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.model.LivingSendGiftEntity;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

/**
 *    @Description:  直播间礼物队列Manager
 */
public class LivingGiftNoticeManager {


    /**礼物接收队列 */
    public static BlockingQueue<LivingSendGiftEntity> queue;
    /**礼物监听回调 */
    public static NotiGiftShowLisenter notiGiftShowLisent;
    /**礼物队列状态，判断礼物排队堵塞 */
    public static STATES queueState= STATES.IDEL;

    public static boolean rectifyQueueState =false;
    static StackBasket stackBasket;

    /**
     * 礼物队列状态：
     * IDEL:anmtor空闲，
     * BUSINESS:anmtor动画正在执行， 堵塞中
     */
    public static enum STATES{
        IDEL,
        BUSINESS
    }
    /**礼物展示监听
     */
    public interface NotiGiftShowLisenter{
        void showGift(LivingSendGiftEntity m);
    }

    static{
        load();
    }

    private  final static void load() {
        queue=new LinkedBlockingDeque<LivingSendGiftEntity>();
        stackBasket=new StackBasket();
    }

    /**
     * Each call replaces the single static listener, so the latest caller's listener receives
     * every later showGift.
     */
    public static void produceGift(LivingSendGiftEntity m, NotiGiftShowLisenter notiGiftShowLisenter){
        LivingGiftNoticeManager.notiGiftShowLisent=notiGiftShowLisenter;
        stackBasket.offerGift(m,notiGiftShowLisenter);
    }


    /**
     * @param state 状态值，重置或恢复队列状态 state：1：移除并展示队首礼物，其他：仅移除队首礼物
     */
    public static void resumeGift(int state){
        // The state is set to IDEL before removing, so with state 1 removeGift turns it back to
        // BUSINESS. Any other state drops the head gift and leaves the queue idle until the next
        // offer.
        rectifyQueueState=true;
        queueState  = STATES.IDEL;
        if(stackBasket.getIndex()>0) stackBasket.removeGift(stackBasket.getNext(), state);
    }

    static class StackBasket {
        public StackBasket() {
        }

        /**礼物加入队列，队列空闲时开始处理礼物
         * @param m 礼物
         * @param notiGiftShowLisenter 礼物展示监听
         */
        synchronized public void offerGift(LivingSendGiftEntity m, NotiGiftShowLisenter notiGiftShowLisenter) {
            try{
                // The deque itself is unbounded, so this loop is what caps it at 150 by blocking
                // the producer. An interrupt ends the wait, and the gift is still added.
                while(queue.size() == 150){
                    this.wait();
                }
                this.notify();
            }catch(InterruptedException e){
                e.printStackTrace();
            }catch(IllegalMonitorStateException e){
                e.printStackTrace();
            }
            queue.offer(m);//加入队列
            LoggerHelper.e("offerGift>>[m, notiGiftShowLisenter]>>"+queue.size(),"",false,"直播StackBasket>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
            if (queueState == STATES.IDEL) {
                queueState = STATES.BUSINESS;
                LoggerHelper.e("offerGift>>[m, notiGiftShowLisenter]>>"+queue.size()+"queueState:"+"BUSINESS","",false,"直播StackBasket>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
                // This call runs while this monitor is still held, and synchronized is reentrant,
                // so removeGift can lock it again.
                resumeGift(1);
            }
        }

        /**查看队首礼物（不移除）
         * @return 队首礼物，队列为空时为null
         */
        public LivingSendGiftEntity getNext() {
            return queue.peek();
        }


        /**获取队列中礼物数量
         * @return 礼物数量
         */
        synchronized public int getIndex() {
            return queue.size();
        }

        /**
         * 从队列中移除礼物，队列为空时等待
         * @param state 1：移除后通知展示该礼物，其他：仅移除
         */
        synchronized public boolean removeGift(LivingSendGiftEntity m, int state) {
            try{
                // resumeGift only calls here when the queue is non-empty, so this wait is normally
                // skipped.
                while(queue.size() == 0){
                    this.wait();
                }
                this.notify();
            }catch(InterruptedException e){
                e.printStackTrace();
            }catch(IllegalMonitorStateException e){
                e.printStackTrace();
            }
            boolean remove = queue.remove(m);
            if (remove && state == 1) {//发出礼物
                queueState = STATES.BUSINESS;
                if (notiGiftShowLisent != null){
                    notiGiftShowLisent.showGift(m);
                }
            }

            return remove;

        }
    }

}
