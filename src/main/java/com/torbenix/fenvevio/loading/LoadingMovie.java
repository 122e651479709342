/*
 * Draws a Movie decoded from a raw resource and animates it by redrawing. setResource decodes the
 * stream and requests a draw; each onDraw picks the frame from the uptime elapsed since the first
 * draw and calls invalidate again, so the view keeps redrawing while a movie is set.
 */
package com.torbenix.fenvevio.loading;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

public class LoadingMovie extends View {
    private static final String TAG = "LoadingView";
    private Movie mMovie;
    /**
     * Uptime in milliseconds of the first drawn frame; 0 means the animation has not started yet.
     */
    private long movieStart;

    public LoadingMovie(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMovie != null) {
            long now = SystemClock.uptimeMillis();
            if (movieStart == 0) {
                // 第一次播放
                movieStart = now;
            }
            // 取出动画的总时长
            int duration = mMovie.duration();
            // Loops the animation: with a duration of 1000 ms, 2500 ms after the start gives a
            // frame time of 500.
            int relTime = (int) ((now - movieStart) % duration);
            // 设置要显示的帧，绘制即可
            mMovie.setTime(relTime);
            mMovie.draw(canvas, 10, 10);
            invalidate();
        }
    }

    public void setResource(int resID) {
        try {
            mMovie = Movie.decodeStream(getContext().getResources().openRawResource(resID));
            invalidate();
        }catch (Resources.NotFoundException e){
            Log.e(TAG,"loading resource decode fail");
            e.printStackTrace();
        }
    }

}
