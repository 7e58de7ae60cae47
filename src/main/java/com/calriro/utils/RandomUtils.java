package com.calriro.utils;

import java.util.Random;

public class RandomUtils {
	
	/**
	 * Random 中 nextDouble() 的可见度提升方法
	 *
	 * @param random 被提升的类对象
	 *
	 * @return 返回与 nextDouble() 相同
	 */
	public static double nextDouble(Random random) {
		return random.nextDouble();
	}
}
