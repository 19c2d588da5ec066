/*
 * A WebView that turns quick vertical swipes into page-change requests posted to a Handler, and
 * reports scroll changes to one registered listener. onTouchEvent records position, time and
 * scroll state on touch-down, then on touch-up checks distance, speed and scroll position before
 * sending a Message whose Bundle holds "act" 0 for the previous page or 1 for the next. The owner
 * keeps currentpage and pagecount current through the setters and must call setTonext(true) to
 * allow a forward swipe, since each accepted request clears tonext. A ScrollInterface must be set
 * before scrolling or touching, because onScrollChanged calls it directly.
 */
package com.melmevio.mineviews;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

public class MyWebView extends WebView {

	private ViewFlipper flipper;
	private Context context;
	private int pagecount;
	private int currentpage;
	private TextView page;
	/**
	 * Receives the page-change Messages; it stays null unless given to one of the last two
	 * constructors or to setPageupdateHandel.
	 */
	private Handler pageupdateHandel;
	/**
	 * When true, a swipe past the last page is consumed without showing the toast.
	 */
	private boolean iswfx;
    
    /**
     * The first three constructors leave iswfx false, so the last-page toast is shown.
     */
    public MyWebView(Context context,ViewFlipper flipper,int currentpage,int pagecount){
		super(context);
		this.context = context;
		this.flipper = flipper;
		this.currentpage = currentpage;
		this.pagecount = pagecount;
	}
    
    public MyWebView(Context context,ViewFlipper flipper,int currentpage,int pagecount,TextView page){
		super(context);
		this.context = context;
		this.flipper = flipper;
		this.currentpage = currentpage;
		this.pagecount = pagecount;
		this.page =page;
	}
    
	public MyWebView(Context context,ViewFlipper flipper,int currentpage,int pagecount,TextView page,Handler pageupdateHandel){
	super(context);
	this.context = context;
	this.flipper = flipper;
	this.currentpage = currentpage;
	this.pagecount = pagecount;
	this.page =page;
	this.pageupdateHandel = pageupdateHandel;
}

public MyWebView(Context context,ViewFlipper flipper,int currentpage,int pagecount,TextView page,Handler pageupdateHandel,boolean iswfx){
	super(context);
	this.context = context;
	this.flipper = flipper;
	this.currentpage = currentpage;
	this.pagecount = pagecount;
	this.page =page;
	this.iswfx = iswfx;
	this.pageupdateHandel = pageupdateHandel;
}


	   public Handler getPageupdateHandel() {
	       return pageupdateHandel;
	   }
	 
	   public void setPageupdateHandel(Handler pageupdateHandel) {
	       this.pageupdateHandel = pageupdateHandel;
	   }


	public int getPagecount() {
		return pagecount;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}


	public int getCurrentpage() {
		return currentpage;
	}


	public void setCurrentpage(int currentpage) {
		this.currentpage = currentpage;
	}


	/**
	 * tonext starts false, so no next-page request is sent until the owner sets it true.
	 */
	public boolean isTonext() {
		return tonext;
	}

	public void setTonext(boolean tonext) {
		this.tonext = tonext;
	}



    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Also called on each touch-down, so the listener receives the current position when a
        // gesture starts.
        mScrollInterface.onSChanged(l, t, oldl, oldt);
    }

    public interface ScrollInterface {

        public void onSChanged(int l, int t, int oldl, int oldt);

    }

    public ScrollInterface mScrollInterface;

    /**
     * Only one listener is held; a new call replaces the previous one.
     */
    public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {
        this.mScrollInterface = scrollInterface;
    }

    private float lastTouchY;
    private float lastTouchX;
    private boolean tonext;
    public float downYValue;  
    public long downTime;
	private long lastscall;

    boolean mIgnoreTouchCancel;

    public void ignoreTouchCancel(boolean val){
        mIgnoreTouchCancel = val;
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        boolean ret = super.onTouchEvent(evt);
        // Swipe handling runs only for a clickable view; the result of super.onTouchEvent is kept
        // either way.
        if(isClickable()){
            switch(evt.getAction()){

	
                case MotionEvent.ACTION_DOWN:
                	lastTouchX = evt.getX();
                    lastTouchY = evt.getY();
                    

                    
                    downYValue = evt.getY();
                    downTime = evt.getEventTime();
                    // Height plus vertical scroll gives the content position of the bottom edge,
                    // e.g. 800 + 0 = 800 at the top; comparing it with upHeight shows whether the
                    // page scrolled during the gesture.
                    downHeight = getHeight() + getScrollY();
                  
                    hasMoved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    hasMoved = moved(evt);
                    break;
                case MotionEvent.ACTION_UP:
                	float upx = evt.getX();  
                	float upY = evt.getY();  
                	long endTime = evt.getEventTime();
                	upHeight = getHeight() + getScrollY();
                	// Vertical distance of the swipe, e.g. down at 500 and up at 350 gives 150,
                	// which passes the 100 px threshold.
                	float toPostion = Math.abs(downYValue - upY);
                	long duration = endTime - downTime;
                	// ignore gestures that follow the previous one within 300 ms
                	if((System.currentTimeMillis()-lastscall) < 300){
                		// The timestamp is refreshed even for an ignored gesture, so taps repeated
                		// faster than 300 ms keep being ignored.
                		lastscall = System.currentTimeMillis();
                			return true;}
                	 lastscall = System.currentTimeMillis();
                	// quick downward swipe at the top of the page: request the previous page ("act" 0)
                	if((downYValue< upY) && (toPostion>100) && duration<400 && downHeight==upHeight && upHeight == getHeight()){
                
                		// Reaching here also needs unchanged scroll and upHeight equal to the view
                		// height, which means scrollY is 0; on page 1 the swipe is consumed with
                		// no message.
                		if(currentpage == 1){
                			return true;
                		}else{
							tonext = false;
							Message  msg=  new Message();
							Bundle bundle = new Bundle();
							bundle.putInt("act", 0);
							msg.setData(bundle);
							pageupdateHandel.sendMessage(msg);
                		}
                		
                      }
                	
                	// quick upward swipe when allowed: request the next page ("act" 1)
                	if((downYValue> upY) && (toPostion>100) && duration <400 && tonext){
                		
                		// At or beyond pagecount no request is sent.
                		if(currentpage >= pagecount){
                			if(!iswfx){
                				showTos("已到翻至最后一页");
                			}
                			return true;
                		}else{
							// Clearing tonext means a second quick upward swipe is ignored until
							// the owner sets it true again.
							tonext =false;
							Message  msg=  new Message();
							Bundle bundle = new Bundle();
							bundle.putInt("act", 1);
							msg.setData(bundle);
							pageupdateHandel.sendMessage(msg);
                		}
                		
                	}
                	break;
                   default:
                       break;


            }
            
            
            
        }
        if(evt.getAction() == MotionEvent.ACTION_DOWN){
            // Old and new positions are the same, so this only reports the current scroll
            // position.
            onScrollChanged(this.getScrollX(), this.getScrollY(), this.getScrollX(), this.getScrollY());
        }
        // Returns true if super consumed the event, if the view is clickable, or for a cancel
        // while mIgnoreTouchCancel is set.
        return ret || (evt.getAction() == MotionEvent.ACTION_CANCEL && mIgnoreTouchCancel) || isClickable();
    }
    
    private void showTos(String string) {
    			Toast.makeText(context, string , Toast.LENGTH_SHORT).show();
    		}

    private boolean hasMoved = false;
	private int downHeight;
	private int upHeight;

    /**
     * Once true, the flag stays true until the next touch-down resets it; either axis moving more
     * than 10 px from the down point counts.
     */
    private boolean moved(MotionEvent evt){
        return hasMoved
                || Math.abs(evt.getX() - lastTouchX) > 10
                || Math.abs(evt.getY() - lastTouchY) > 10;
    }
}
