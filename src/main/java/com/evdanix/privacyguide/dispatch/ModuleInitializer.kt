/*
 * Finds init methods by reflection on the Application, or on its Tinker app-like object, and runs
 * them through a CheckDispatcher. Each chosen method becomes a ReflectiveExecutable wrapped in a
 * dynamic proxy, whose execute reports the outcome to listeners instead of letting an error
 * escape. init enqueues every qualifying method before it calls runChecks, and does this at most
 * once per instance.
 */
package com.evdanix.privacyguide.dispatch

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log
import com.evdanix.privacyguide.annotation.InitMethod
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.Arrays
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal open class ModuleInitializer : Initializer {

    /**
     * Set before any reflection runs, so if init throws partway, later calls still return at once.
     */
    private var started: Boolean = false

    /**
     * Names to enqueue without an annotation; those executables get priority 0 and a false
     * condition.
     */
    private val methodNames: MutableSet<String> = mutableSetOf()

    /**
     * 初始化流程监听者
     */
    private val listeners: MutableSet<InitListener> = mutableSetOf()

    /**
     * Reads TinkerApplication's private mInlineFence from the application, then that object's
     * mAppLike. A missing class or field throws out of init uncaught.
     */
    @SuppressLint("PrivateApi")
    private fun getTinkerAppLike(application: Application): Any? {
        val TinkerApplicationClazz = Class.forName("com.tencent.tinker.loader.app.TinkerApplication")
        val TinkerApplicationInlineFenceClazz = Class.forName("com.tencent.tinker.entry.TinkerApplicationInlineFence")

        val mInlineFenceField = TinkerApplicationClazz.getDeclaredField("mInlineFence")
        mInlineFenceField.isAccessible = true
        val mInlineFieldObj = mInlineFenceField.get(application)

        val mAppLikeField = TinkerApplicationInlineFenceClazz.getDeclaredField("mAppLike")
        mAppLikeField.isAccessible = true
        return mAppLikeField.get(mInlineFieldObj)
    }

    /**
     * 检测的任务队列
     */
    private val queue: CheckDispatcher = CheckDispatcher()

    override fun init(application: Application) {

        //确保SDK初始化流程只走一次
        if (started) return
        started = true

        var instance: Any? = application
        // Only the direct superclass name is tested, ignoring case: an app extending
        // TinkerApplication matches, but one two levels below it does not. A null app-like skips
        // enqueuing, yet runChecks still runs.
        if (application.javaClass.superclass?.name?.contains("Tinker", ignoreCase = true) == true) {
            instance = getTinkerAppLike(application)
        }

        // The public parameterless methods of the instance qualify, inherited ones included (the
        // executables invoke them from this package). A method that is both annotated and listed
        // in methodNames is enqueued twice.
        instance?.let { target ->
            target.javaClass.methods.forEach { method ->
                if (method.parameterTypes.isEmpty()) {

                    // 带 @InitMethod 注解的无参方法按注解配置入队
                    val anno = method.getAnnotation(InitMethod::class.java)
                    if (anno != null) {
                        queue.enqueue(wrapWithProxy(ReflectiveExecutable(method, target, anno)))
                    }

                    // 方法名在 methodNames 中的无参方法同样入队
                    if (methodNames.contains(method.name)) {
                        queue.enqueue(wrapWithProxy(ReflectiveExecutable(method, target)))
                    }
                }
            }
        }
        queue.runChecks()
    }

    /**
     * 通知业务初始化结束
     */
    private fun dispatchSuccess(executable: Executable) {
        // Each listener gets its own Main-dispatcher coroutine, so it is notified asynchronously.
        // The name comes from the unproxied executable.
        for (listener in listeners) {
            GlobalScope.launch(Dispatchers.Main) { listener.onSuccess(executable.getName()()) }
        }
    }

    /**
     * 通知业务初始化异常
     */
    private fun dispatchFailure(executable: Executable, e: Exception) {

        for (listener in listeners) {
            GlobalScope.launch(Dispatchers.Main) {
                listener.onError(
                    executable.getName()(),
                    e
                )
            }
        }
    }

    /**
     * The proxy implements exactly the interfaces the executable's class directly declares, which
     * for ReflectiveExecutable are Executable, PriorityProvider and GuideCondition. That is why
     * the queue's PriorityProvider cast still works on the proxy.
     */
    private fun wrapWithProxy(executable: Executable): Executable {
        return with(executable::class.java) {
            Proxy.newProxyInstance(
                classLoader,
                interfaces,
                ExecutableInvocationHandler(executable)
            )
        } as Executable
    }

    private inner class ExecutableInvocationHandler(private val executable: Executable) : InvocationHandler {

        @Throws(Throwable::class)
        override fun invoke(proxy: Any, method: Method, args: Array<Any>?): Any? {
            // Only execute gets error handling. Every other call passes straight through,
            // including hashCode, equals and toString, which a proxy also routes here, so the
            // queue's tie-break sees the wrapped executable's hash.
            return when (method.name) {
                "execute" -> {
                    // An execute failure is logged, reported to listeners and swallowed, returning null. e
                    // is the reflection wrapper, not the init method's own exception.
                    try {
                        val ret = invokeMethod(method, executable, args)
                        dispatchSuccess(executable)
                        ret
                    } catch (e: Exception) {
                        // e.cause is the exception execute itself threw. For ReflectiveExecutable
                        // that is another reflection wrapper whose cause is the init method's
                        // exception, so the log keeps the whole chain.
                        Log.e("ModuleInitializer", "init method failed", e.cause ?: e)
                        dispatchFailure(executable, e)
                        // Null is acceptable because execute returns Unit, and a proxy ignores the
                        // result of a void method.
                        null
                    }
                }
                else -> invokeMethod(method, executable, args)
            }
        }

        private fun invokeMethod(method: Method, target: Any, args: Array<Any>?): Any? {
            // A proxy passes null args for no-arg methods such as execute, hence the two invoke
            // forms.
            return if (args == null) {
                method.invoke(target)
            } else {
                method.invoke(target, *Arrays.copyOf(args, args.size))
            }
        }
    }
}
