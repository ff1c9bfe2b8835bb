/*
 * Routes incoming instructions to handler methods found by reflection, and builds the component
 * state and capability lists. Components annotated with Division are scanned for Handle and
 * StateProvide methods, keyed as "namespace.value". The scan includes superclasses for register
 * but not for registerInternal. post queues instructions, which run one after another on a single
 * performer thread. Each one invokes the matched method with arguments built from the instruction.
 * Failures go to system.onException while reportsException is true, and forced states or
 * capabilities can replace what the registered components report.
 */
package com.kakao.i.council

import io.reactivex.schedulers.Schedulers
import com.kakao.i.Disposable
import com.kakao.i.message.Body
import com.kakao.i.message.Capability
import com.kakao.i.message.ComponentState
import com.kakao.i.message.CustomState
import com.kakao.i.message.Division
import com.kakao.i.message.Handle
import com.kakao.i.message.Header
import com.kakao.i.message.Instruction
import com.kakao.i.message.MessageBody
import com.kakao.i.message.MetaInfo
import com.kakao.i.message.State
import com.kakao.i.message.StateProvide
import com.kakao.i.util.AnnotationUtils
import com.kakao.i.util.LINE_SEPARATOR
import com.kakao.i.util.Validator
import com.kakao.i.util.getStackTraceString
import com.kakao.i.util.isAssignable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import io.reactivex.Completable
import java.lang.reflect.Method
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class Arbitrator(private val system: System) {

    /**
     * Instruction types mapped to the component instance and Handle method that performs them;
     * perform checks this map before internalHandlers.
     */
    private val handlers = ConcurrentHashMap<String, Pair<Any, Method>>()
    /**
     * Filled by registerInternal and used only when handlers has no entry for the type; these
     * components never count towards capabilities.
     */
    private val internalHandlers = ConcurrentHashMap<String, Pair<Any, Method>>()
    /**
     * StateProvide methods keyed by type; registration admits only methods with no parameters
     * whose return type passes the Body check.
     */
    private val providers = ConcurrentHashMap<String, Holder>()
    private val disposables = CopyOnWriteArrayList<Disposable>()
    /**
     * Set by register and unregister so that the next registeredCapabilities call rebuilds the
     * cache; compareAndSet clears it, so one caller rebuilds per change.
     */
    private var isCapabilitiesChanged = AtomicBoolean(false)
    private var cachedCapabilities: Array<Capability> = arrayOf()
    /**
     * Insertion order is kept, so forced states lead the states list in the order their types were
     * first overridden.
     */
    private val forcedStates: MutableMap<String, CustomState> = LinkedHashMap()
    /**
     * When non-null this replaces the registered capabilities; it is reset to null by overriding
     * with an empty map.
     */
    private var forcedCapabilities: Array<Capability>? = null
    private val scheduler = Schedulers.from(Executors.newSingleThreadExecutor { Thread(it, "[Instruction-Performer-Thread]") })

    // Instructions are performed one at a time on the performer thread; a slow one is cut off by the timeout.
    private val instructionSubject: PublishSubject<Instruction> = PublishSubject.create<Instruction>().apply {
        // If perform has not finished within the timeout, the fallback only logs the instruction,
        // and the queue then moves on to the next one.
        val instructionHandler = { it: Instruction ->
            Completable.fromAction { perform(it) }.subscribeOn(scheduler)
                .timeout(INSTRUCTION_PERFORM_TIMEOUT, TimeUnit.MILLISECONDS, Completable.fromAction {
                    Timber.tag(TAG).e("Instruction perform canceled by Error : $it")
                })
        }
        // concatMapCompletable subscribes to an instruction's Completable only after the previous
        // one has completed or timed out, so instructions run in the order they were posted.
        concatMapCompletable(instructionHandler).subscribe()
    }
    var reportsException: Boolean = true
    var serviceKey: String? = null

    val capabilities get() = forcedCapabilities ?: registeredCapabilities()

    val states: List<State>
        get() {
            // Providers that return null or a non-Body value are dropped, and a provider that
            // throws is logged and skipped, so one failure does not empty the whole list.
            val list = providers.values.mapNotNull {
                try {
                    (it.method.invoke(it.target) as? Body)
                        ?.let { body -> ComponentState(Header(it.type, null), body) }
                } catch (e: Throwable) {
                    Timber.tag(TAG).e(e, "states assembly error ${it.type}")
                    null
                }
            }
            if (forcedStates.isEmpty()) {
                return list
            }
            // Types are compared case-insensitively: a forced "Speaker.Volume" hides a provider
            // state of type "speaker.volume", and the forced entry comes first.
            val overridedList: MutableList<State> = forcedStates.values.toMutableList()
            val overridedTypes = forcedStates.keys.map { it.lowercase(Locale.ROOT) }.toSet()
            list.filterTo(overridedList) {
                !overridedTypes.contains(it.header.type.lowercase(Locale.ROOT))
            }
            return overridedList
        }

    fun registeredCapabilities(): Array<Capability> {
        // The list is built from the Division annotations of all registered handler and provider
        // targets, with duplicate (value, version) pairs collapsed. Two components sharing one
        // Division therefore yield a single Capability, and the result is sorted by interface.
        return if (isCapabilitiesChanged.compareAndSet(true, false)) {
            (handlers.values.map { it.first } + providers.values.map { it.target })
                .asSequence()
                .mapNotNull { it::class.java.getAnnotation(Division::class.java) }
                .distinctBy { it.value to it.version }
                .map {
                    Capability().also { cap ->
                        cap.`interface` = it.value
                        cap.version = it.version
                    }
                }.sortedBy { it.`interface` }
                .toList()
                .toTypedArray()
                .also { cachedCapabilities = it }
        } else {
            cachedCapabilities
        }
    }

    fun post(instruction: Instruction) {
        // Returns at once; the instruction is performed later on the performer thread.
        instructionSubject.onNext(instruction)
    }

    private fun perform(instruction: Instruction) {
        try {
            val type = instruction.header.type
            Timber.tag(TAG).i(type)
            // A public handler wins over an internal one of the same type; an unknown type is
            // reported as UNEXPECTED_PROTOCOL and nothing is invoked.
            val handler = handlers[type] ?: internalHandlers[type] ?: run {
                Timber.tag(TAG).e("Handler not found : $instruction")
                onPerformFailed(instruction, "UNEXPECTED_PROTOCOL", instruction.toString())
                return
            }
            val target = handler.first
            val method = handler.second
            // Arguments are matched by parameter type. For a method taking (Header, X), the header
            // is passed first, then the body parsed as X and checked by Validator.
            val parameters = method.parameterTypes.let { array ->
                Array(array.size) {
                    array[it].let {
                        when {
                            it == Header::class.java -> instruction.header
                            it == MetaInfo::class.java -> instruction.metaInfo
                            else -> instruction.getBody(it).also { body -> Validator.validate(it, body) }
                        }
                    }
                }
            }
            // Exceptions from parsing, validation or the handler itself all reach the catch block
            // and are reported as INTERNAL_ERROR, with the message followed by the stack trace.
            method.invoke(target, *parameters)
        } catch (e: Throwable) {
            Timber.tag(TAG).e(e)
            onPerformFailed(
                instruction, "INTERNAL_ERROR", "${e.message}$LINE_SEPARATOR${e.getStackTraceString()}"
            )
        }
    }

    private fun onPerformFailed(instruction: Instruction, type: String, message: String) {
        // With reporting off, failures are only logged.
        if (reportsException) {
            system.onException(
                instruction, MessageBody().also {
                    it.type = type
                    it.message = message
                }
            )
        }
    }

    fun clearState() {
        forcedStates.clear()
    }

    fun overrideState(type: String, map: Map<String, *>?) {
        // A null map removes the override for that type; any other map replaces it.
        map?.also { forcedStates[type] = CustomState(Header(type, null), it) } ?: forcedStates.remove(type)
    }

    fun overrideCapabilities(values: Map<String, String>) {
        // An empty map clears the forced list, so registered capabilities are returned again.
        forcedCapabilities = values.takeIf { it.isNotEmpty() }?.map {
            Capability().also { cap ->
                cap.`interface` = it.key
                cap.version = it.value
            }
        }?.sortedBy { it.`interface` }?.toTypedArray()
    }

    fun registerDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * A Disposable component is tracked for dispose even when it lacks a Division annotation and
     * is otherwise skipped.
     */
    fun register(vararg components: Any) {
        components.forEach { target ->
            if (target is Disposable) {
                disposables.add(target)
            }
            val division = target::class.java.getAnnotation(Division::class.java)
            if (division != null) {
                // Superclass methods are registered under the concrete class's Division namespace.
                registerRecursively(target, target::class.java, division.value)
                isCapabilitiesChanged.set(true)
            } else {
                Timber.w("skip register by missing Division annotation : ${target}")
            }
        }
    }

    /**
     * Only the class's own declared methods are scanned, with no duplicate check, no Disposable
     * tracking and no capability refresh.
     */
    internal fun registerInternal(vararg components: Any) {
        components.forEach {
            val clazz = it::class.java
            val division = clazz.getAnnotation(Division::class.java)
            if (division != null) {
                val namespace = division.value
                clazz.declaredMethods.forEach { method ->
                    AnnotationUtils.getInheritedAnnotation(Handle::class.java, method)?.let { annotation ->
                        val type = "$namespace.${annotation.value}"
                        method.isAccessible = true
                        internalHandlers[type] = it to method
                    }
                }
            }
        }
    }

    private fun registerRecursively(target: Any, clazz: Class<*>, namespace: String) {
        clazz.declaredMethods.forEach { method ->
            AnnotationUtils.getInheritedAnnotation(Handle::class.java, method)?.let { annotation ->
                val type = "$namespace.${annotation.value}"
                method.isAccessible = true
                // Registering the same instance again overwrites its entry; a different instance
                // claiming the same type throws.
                handlers[type]?.let { pair ->
                    if (pair.first !== target) {
                        throw IllegalStateException("InstructionHandler is Duplicated. type=$type")
                    }
                }
                handlers[type] = target to method
            }
            AnnotationUtils.getInheritedAnnotation(StateProvide::class.java, method)?.let { annotation ->
                val type = "$namespace.${annotation.value}"
                val types = method.parameterTypes
                val returnType = method.returnType
                // A provider must take no parameters and return a Body-compatible type; otherwise
                // registration fails with an exception naming the method.
                if (types.isEmpty() && returnType.isAssignable(Body::class.java)) {
                    method.isAccessible = true
                    providers[type]?.let { holder ->
                        if (holder.target !== target) {
                            throw IllegalStateException("StateProvide target is Duplicated. type=$type")
                        }
                    }
                    providers[type] = Holder(type, target, method)
                } else {
                    if (types.isEmpty()) {
                        throw IllegalArgumentException("StateProvide return type should be Body.class : ${target::class.java.simpleName}.${method.name}")
                    } else {
                        throw IllegalArgumentException("StateProvide parameters should absent : ${target::class.java.simpleName}.${method.name}")
                    }
                }
            }
        }
        // Recursion stops at Object, or when there is no superclass.
        if (clazz.superclass == null || clazz.superclass == Object::class.java) {
            return
        }
        registerRecursively(target, clazz.superclass, namespace)
    }

    fun unregister(component: Any) {
        // Entries are matched with equals, and removing internal handlers does not mark
        // capabilities as changed because they never contribute to them.
        with(internalHandlers.entries.iterator()) {
            while (hasNext()) {
                if (next().value.first == component) {
                    remove()
                }
            }
        }
        with(handlers.entries.iterator()) {
            while (hasNext()) {
                if (next().value.first == component) {
                    remove()
                    isCapabilitiesChanged.set(true)
                }
            }
        }
        with(providers.entries.iterator()) {
            while (hasNext()) {
                if (next().value.target == component) {
                    remove()
                    isCapabilitiesChanged.set(true)
                }
            }
        }
    }

    fun dispose() {
        // Each dispose call is wrapped so that one failing disposable does not stop the rest.
        serviceKey = null
        disposables.forEach {
            Timber.tag(TAG).d("disposing ${it::class.java.simpleName}")
            try {
                it.dispose()
            } catch (e: Throwable) {
                Timber.tag(TAG).e(e)
            }
        }
    }

    /**
     * Binds a provider's type to its target instance and its no-argument state method.
     */
    private data class Holder(val type: String, val target: Any, val method: Method)

    companion object {
        private const val TAG = "Arbitrator"
        /**
         * Milliseconds allowed for a single instruction before the timeout fallback runs.
         */
        private const val INSTRUCTION_PERFORM_TIMEOUT = 1000L
    }
}
