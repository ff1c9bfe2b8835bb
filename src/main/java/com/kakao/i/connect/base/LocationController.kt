/*
 * Keeps a shared stream of device locations filled while the app process is in the foreground.
 * register() adds this object to the process lifecycle. onResume starts tracking only when
 * location permissions are granted, and onPause stops it. Tracking uses the fused provider when
 * Google Play services is available; otherwise it polls the enabled platform providers. Both paths
 * push fixes into locationSubject, which the location Single polls until a value exists.
 */
package com.kakao.i.connect.base

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.HandlerThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.util.CommonUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import com.google.android.gms.common.api.GoogleApiClient
import timber.log.Timber
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationServices
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

// Tracks the device location while the app process is resumed, once register() has been called.
object LocationController : DefaultLifecycleObserver {

    private const val tag = "LocationController"
    private val googleApiClient = GoogleApiClient.Builder(ConnectApp.appContext)
        .addApi(LocationServices.API)
        .build()
    private val fusedLocationProviderClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(ConnectApp.appContext)
    }
    private const val googleRequestInterval: Long = 300000
    /**
     * A new request is built on every access, asking for high accuracy every five minutes but
     * accepting fixes as often as once a minute.
     */
    internal val locationRequest: LocationRequest
        get() = LocationRequest.create().apply {
            setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            setInterval(googleRequestInterval)
            setFastestInterval(googleRequestFastestInterval)
        }
    private const val providerRequestInterval: Long = 1000 * 60 * 5
    /**
     * Being const, this is inlined at compile time, so declaring it after locationRequest reads it
     * is fine.
     */
    private const val googleRequestFastestInterval: Long = 1000 * 60
    /**
     * Holds no value until the first real fix arrives, so new subscribers wait for it.
     */
    val locationSubject = BehaviorSubject.create<Location>()
    /**
     * Holds only the provider polling subscription; it is created on demand and cleared by
     * stopTrack.
     */
    private var disposables: CompositeDisposable? = null
    /**
     * Its looper delivers fused callbacks; a fresh thread is started by each startTrack.
     */
    private var handlerThread: HandlerThread? = null

    // Emits the current location once the subject holds a value.
    @get:SuppressLint("MissingPermission")
    val location: Single<Location>
        get() = Single.create { emitter ->
            emitter.setDisposable(Observable
                .interval(300, TimeUnit.MILLISECONDS)
                .takeUntil {
                    // takeUntil passes on the item that meets the condition, so onNext still runs
                    // for the first tick that finds a value; there is no timeout, so it waits as
                    // long as the subject is empty.
                    locationSubject.hasValue()
                }
                .subscribeBy(onError = {
                    emitter.onError(it)
                }, onNext = {
                    locationSubject.value?.let { emitter.onSuccess(it) }
                }))
        }
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            // lastLocation may be null, in which case the result is dropped.
            locationResult.lastLocation?.let { location ->
                Timber.tag(tag).d("New location by google $location")
                locationSubject.onNext(location)
                Timber.tag(tag).d(
                    " %.6f,%.6f".format(
                        location.latitude,
                        location.longitude
                    )
                )
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun startTrack() {
        handlerThread = HandlerThread("LocationControllerHandlerThread").apply {
            start()
        }

        // Any result other than SUCCESS falls back to polling LocationManager.
        if (CommonUtils.checkGoogleApiAvailability() == ConnectionResult.SUCCESS) {
            // Polls every 300 ms after calling connect, stops at the first true, and requests
            // fused updates on the handler thread; if not connected within 3 seconds, timeout
            // raises an error that is only logged, so no updates are requested.
            Observable.interval(300, TimeUnit.MILLISECONDS)
                .doOnSubscribe {
                    Timber.tag(tag).d("try to connect")
                    googleApiClient.connect()
                }
                .map { googleApiClient.isConnected }
                .takeUntil { it }
                .last(true)
                .subscribeOn(Schedulers.io())
                .timeout(3, TimeUnit.SECONDS)
                .subscribeBy(onError = {
                    Timber.tag(tag).e(it)
                }, onSuccess = {
                    handlerThread?.let { handlerThread ->
                        fusedLocationProviderClient.requestLocationUpdates(
                            locationRequest,
                            locationCallback, handlerThread.looper
                        )
                    }
                })
        } else {
            val locationManager = ConnectApp.appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Only providers enabled at this moment are polled; a provider enabled later is not
            // picked up until tracking restarts.
            val providers: List<String> = locationManager.getProviders(true)
            // interval waits one full period before its first tick, so the first fix comes five
            // minutes after resume, e.g. resume at 0 gives polls at 5, 10, 15 minutes.
            val disposable = Observable.interval(providerRequestInterval, TimeUnit.MILLISECONDS)
                .subscribeBy(onError = {
                    Timber.tag(tag).e(it)
                }, onNext = {
                    val location = providers
                        .mapNotNull { locationManager.getLastKnownLocation(it) }
                        .minWithOrNull(compareBy { it.accuracy })
                    if (location != null) {
                        Timber.tag(tag).d("New location by provider $location")
                        locationSubject.onNext(location)
                    }
                })
            if (disposables == null) disposables = CompositeDisposable()
            disposables?.add(disposable)
        }

    }

    private fun stopTrack() {
        // Updates are removed before the looper thread that delivers them is shut down.
        fusedLocationProviderClient.removeLocationUpdates(locationCallback)
        handlerThread?.quitSafely()
        handlerThread?.interrupt()
        handlerThread = null
        // A disposed CompositeDisposable disposes anything added later, so it is nulled and
        // rebuilt on the next start.
        disposables?.dispose()
        disposables = null
    }

    // Runs the block only when every location permission is granted.
    private fun withLocationPermissions(block: () -> Unit) {
        val locationPermissions = listOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // Both fine and coarse must be granted; with only coarse, nothing starts.
        val hasPermissions = locationPermissions.all {
            androidx.core.content.ContextCompat.checkSelfPermission(
                ConnectApp.appContext,
                it
            ) == PackageManager.PERMISSION_GRANTED
        }

        if (hasPermissions) block()
    }

    override fun onPause(owner: LifecycleOwner) {
        Timber.tag(tag).d("stopTrack")
        stopTrack()
    }

    /**
     * Each resume starts tracking afresh, matching the full teardown in onPause.
     */
    override fun onResume(owner: LifecycleOwner) {
        withLocationPermissions {
            Timber.tag(tag).d("startTrack")
            startTrack()
        }
    }

    fun register() {
        // Process-wide resume and pause events then drive tracking, rather than any single
        // activity's lifecycle.
        ProcessLifecycleOwner.get().lifecycle.addObserver(LocationController)
    }
}
