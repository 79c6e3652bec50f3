package unnamed;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 订阅者方法，包含以下信息：
 * <ul>
 *     <li>方法对象（Method）：用于反射调用订阅方法。</li>
 *     <li>线程模式（ThreadMode）：指定订阅方法在哪个线程执行。</li>
 *     <li>事件类型（EventType）：订阅方法处理的事件类型。</li>
 * </ul>
 */
public class SubscriberMethod {
	/** 用于快速检查两对象是否相同 */
	public String methodString;

	/** 绑定的订阅者方法，可通过{@link Method#invoke(Object, Object...)}执行 */
	public final Method method;

	/** 订阅方法的线程模式 */
	public final ThreadMode threadMode;

	/** 订阅方法处理的事件类型 */
	public final Class<?> eventType;

	/** 优先级 */
	public final int priority;

	/** 是否为粘性订阅 */
	public final boolean sticky;

	/**
	 * 构造函数，用于初始化 SubscriberMethod 对象。
	 *
	 * @param method     订阅者方法。
	 * @param eventType  订阅方法处理的事件类型。
	 * @param threadMode 订阅方法的线程模式。
	 * @param priority   订阅方法的优先级。
	 * @param sticky     是否接收粘性事件。
	 */
	public SubscriberMethod(Method method, Class<?> eventType, ThreadMode threadMode, int priority, boolean sticky) {
		// methodString is not set here; checkMethodString builds it lazily on first comparison.
		this.method = method; // 设置订阅者方法
		this.threadMode = threadMode; // 设置线程模式
		this.eventType = eventType; // 设置事件类型
		this.priority = priority; // 设置优先级
		this.sticky = sticky; // 设置是否接收粘性事件
	}

	/**
	 * 重写 equals() 方法，检查两个对象是否相等。
	 *
	 * @param other 其他对象。
	 * @return 如果两个对象相等，返回 true；否则返回 false。
	 */
	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true; // 如果对象引用相同，返回 true
		} else if (other instanceof SubscriberMethod) {
			// 调用 checkMethodString() 方法，确保 methodString 字段已初始化
			checkMethodString();
			// Only the declaring class, method name and eventType feed the comparison, so
			// threadMode, priority and sticky are ignored.
			SubscriberMethod otherSubscriberMethod = (SubscriberMethod) other;
			otherSubscriberMethod.checkMethodString();
			// 检查 methodString 字段是否相等
			return methodString.equals(otherSubscriberMethod.methodString);
		} else {
			return false; // 如果对象不是 SubscriberMethod 类型，返回 false
		}
	}

	/**
	 * 重写 hashCode() 方法，返回对象的哈希码。
	 *
	 * @return 对象的哈希码。
	 */
	@Override
	public int hashCode() {
		// Method.hashCode combines the declaring class name and the method name. Objects with
		// equal methodStrings share both, so they hash alike.
		return method.hashCode(); // 返回方法的哈希码
	}

	/**
	 * 检查并初始化 methodString 字段，仅在字段为空时初始化。
	 * 字段包括方法的类名、方法名和参数类型。
	 */
	public final synchronized void checkMethodString() {
		if (methodString == null) {
			/* 初始化 methodString 字段
			 * 格式为: 类名#方法名(参数类型
			 */
			StringBuilder builder = new StringBuilder(64);
			builder.append(method.getDeclaringClass().getName()); // 获取声明该方法的类名
			builder.append('#').append(method.getName()); // 获取方法名
			builder.append('(').append(eventType.getName()); // 获取事件类型名
			methodString = builder.toString(); // 将构建的字符串赋值给 methodString
		}
	}
}
