/*
 * Draws falling, spinning coins over the whole view. An infinitely repeating ValueAnimator only
 * acts as a frame clock. On each update, every coin moves by speed multiplied by the real seconds
 * since the previous frame, coins that leave the bottom wrap back above the top, and the view
 * redraws. Flake positions are stored as a fraction of the width plus an absolute y, so onDraw can
 * place them for whatever width the view currently has.
 */
package com.bellalia.flake;

import java.util.ArrayList;
import java.util.Random;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * 签到成功后满屏飘落的金币动画。addFlakes加入金币，resume/pause随界面开始或暂停动画。
 * 每个金币从顶部上方落下，落出底部后回到顶部继续下落，同时绕中心转动。
 */
public class FlakeView extends View {

	/** 金币的直径(dp) */
	private static final float FLAKE_SIZE_DP = 24f;

	private final ArrayList<Flake> flakes = new ArrayList<Flake>();
	private final Random random = new Random();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The animated value itself is never read. The duration and repeat only make sure update
	 * callbacks keep coming.
	 */
	private final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
	/**
	 * Base coin diameter in pixels, for example 24dp at density 2.0 gives 48px.
	 */
	private final float flakeSize;
	/**
	 * Time of the last frame. resume() must set it before starting, otherwise the first frame's
	 * elapsed time is counted from 0 and every coin jumps.
	 */
	private long prevTime;

	public FlakeView(Context context) {
		super(context);
		flakeSize = FLAKE_SIZE_DP * context.getResources().getDisplayMetrics().density;
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setDuration(3000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				long nowTime = System.currentTimeMillis();
				// Real elapsed seconds, so the motion does not depend on the frame rate: a coin at
				// 300px/s moves 5px in a 16ms frame.
				float secs = (nowTime - prevTime) / 1000f;
				prevTime = nowTime;
				int height = getHeight();
				for (Flake flake : flakes) {
					flake.y += flake.speed * secs;
					// Wrapping to -size puts the coin's whole body just above the top edge, so it
					// slides back in instead of appearing suddenly.
					if (flake.y > height) {
						// 落出底部后回到顶部
						flake.y = -flake.size;
					}
					flake.rotation += flake.rotationSpeed * secs;
				}
				invalidate();
			}
		});
	}

	/**
	 * 加入quantity个金币，横向位置随机，从顶部上方开始落下
	 */
	public void addFlakes(int quantity) {
		for (int i = 0; i < quantity; i++) {
			Flake flake = new Flake();
			// Random diameter from 0.6 to 1.2 times the base size, for example 28.8px to 57.6px
			// when the base is 48px.
			flake.size = flakeSize * (0.6f + random.nextFloat() * 0.6f);
			flake.xFraction = random.nextFloat();
			// Starts between one coin size and ten base sizes plus one coin size above the top, so
			// coins added together enter at different times.
			flake.y = -flake.size - random.nextFloat() * flakeSize * 10;
			// 每秒下落的距离(px)
			flake.speed = flakeSize * (4 + random.nextFloat() * 8);
			flake.rotation = random.nextFloat() * 360;
			// Degrees per second, from -90 to +90, so coins spin in either direction.
			flake.rotationSpeed = random.nextFloat() * 180 - 90;
			flakes.add(flake);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		for (Flake flake : flakes) {
			float r = flake.size / 2;
			// Maps xFraction over width - size and adds the radius, so even at fraction 0 or 1 the
			// coin stays fully inside the view horizontally.
			float cx = flake.xFraction * (width - flake.size) + r;
			float cy = flake.y + r;
			canvas.save();
			// Rotates around the coin's own centre. save/restore keeps the rotation from building
			// up on the next coin.
			canvas.rotate(flake.rotation, cx, cy);
			// 金币：外圈深金色，内圈浅金色，中间一道竖条
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xFFE0A800);
			canvas.drawCircle(cx, cy, r, paint);
			paint.setColor(0xFFFFD54F);
			canvas.drawCircle(cx, cy, r * 0.75f, paint);
			paint.setColor(0xFFE0A800);
			canvas.drawRect(cx - r * 0.12f, cy - r * 0.45f, cx + r * 0.12f, cy + r * 0.45f, paint);
			canvas.restore();
		}
	}

	/**
	 * 暂停动画
	 */
	public void pause() {
		// cancel stops the update callbacks. Coin positions are kept, so resume continues from
		// where they were.
		animator.cancel();
	}

	/**
	 * 开始(继续)动画
	 */
	public void resume() {
		// Resets the frame clock first, so the time spent paused is not applied as one large
		// movement.
		prevTime = System.currentTimeMillis();
		animator.start();
	}

	/** 一个金币 */
	private static class Flake {
		float xFraction;
		float y;
		float size;
		float speed;
		float rotation;
		float rotationSpeed;
	}
}
