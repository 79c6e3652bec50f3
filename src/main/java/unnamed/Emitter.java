package unnamed;

import kotlin.coroutines.Continuation;

/**
 * 表示一个流的发射端。
 */
public interface Emitter {

   /**
     * 发射一个值。
     *
     * @param value 要发射的值
     * @param continuation 挂起调用使用的 continuation
     */
    Object emit(Object value, Continuation continuation);
    
}
