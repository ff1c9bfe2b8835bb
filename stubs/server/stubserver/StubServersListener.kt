// Starts the stand-in servers (StubServers) once for a surefire test run, before any test and
// outside Robolectric's sandbox, and stops them after the run. Registered as a JUnit run listener.
package stubserver

import org.junit.runner.Description
import org.junit.runner.Result
import org.junit.runner.notification.RunListener

class StubServersListener : RunListener() {
    override fun testRunStarted(description: Description?) = StubServers.start()

    override fun testRunFinished(result: Result?) = StubServers.stop()
}
