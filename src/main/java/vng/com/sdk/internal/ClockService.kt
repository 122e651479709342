/*
 * Runs a latency probe. start opens an IO scope and collects the config-time flow for the game.
 * For each target in a successful reply, it launches a loop that runs the system ping command,
 * parses its output and passes the result to the latency-tracking hub. stop cancels that scope,
 * which ends the config request and every ping loop together; start afterwards begins again with a
 * new scope.
 */
package vng.com.sdk.internal

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.PingInfo
import vng.com.sdk.internal.core.data.models.PingParserInfo
import vng.com.sdk.internal.core.domain.remote.responses.ConfigTimeResponse

/**
 * The latency ping (PassSdk's ping): while the game is in the foreground, it asks the config-time
 * service which hosts to ping, pings each target every period that the target gives and reports
 * each result through the latency-tracking use case.
 */
internal class ClockService(
    private val configTime: ClockDataSource,
    private val latencyTracking: RepositoryHub,
    private val gameInfo: GameInfo
) {
    private var scope: CoroutineScope? = null

    fun start() {
        if (scope != null) return
        // SupervisorJob keeps one failing ping loop from cancelling the others or the config
        // collection.
        val running = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        scope = running
        running.launch {
            configTime.execute(LatencyConfigParam(gameInfo)).collect { result ->
                val targets = ((result as? SdkResult.Success<*>)?.data as? ConfigTimeResponse)?.target
                // Each successful emission launches one loop per target, so a flow that emits
                // twice with targets runs two loops for each target.
                targets?.forEach { target -> running.launch { pingEvery(target) } }
            }
        }
    }

    fun stop() {
        scope?.cancel()
        scope = null
    }

    private suspend fun CoroutineScope.pingEvery(target: PingInfo) {
        val host = target.name ?: return
        while (isActive) {
            // A packet count of 0 or less still sends one, as -c 1.
            val parsed = ping(host, target.packet.coerceAtLeast(1), target.packetSize)
            latencyTracking.execute(LatencyTrackingUseCaseParam(gameInfo, parsed, target)).collect()
            // A period of 0 or less pings only once; a period of 30 waits 30000 ms between pings.
            if (target.period <= 0) return
            delay(TimeUnit.SECONDS.toMillis(target.period))
        }
    }

    // Runs the system ping and reads its summary; an unreachable host or a failed run gives a
    // result that is not alive.
    private fun ping(host: String, count: Int, packetSize: Int): PingParserInfo {
        // For count 4 and size 56 the command is ping -c 4 -s 56 host; a size of 0 leaves out -s.
        val command = mutableListOf("ping", "-c", count.toString())
        if (packetSize > 0) command += listOf("-s", packetSize.toString())
        command += host
        val output = try {
            val process = ProcessBuilder(command).redirectErrorStream(true).start()
            // stderr is merged into stdout, and all output is read before waiting for the process
            // to exit.
            process.inputStream.bufferedReader().use { it.readText() }.also { process.waitFor() }
        } catch (e: Exception) {
            return PingParserInfo(host = host, alive = false, output = e.message)
        }
        // A reply line with time=12.3 gives 12.3. No such lines means the host is not alive, and
        // the last match becomes time.
        val times = Regex("time=([0-9.]+)").findAll(output).map { it.groupValues[1] }.toCollection(ArrayList())
        // Matches a summary such as "= 1.0/2.0/3.0/0.5" as min, avg, max and stddev; each missing
        // value becomes unknown.
        val stats = Regex("= ([0-9.]+)/([0-9.]+)/([0-9.]+)/([0-9.]+)").find(output)?.groupValues
        return PingParserInfo(
            host = host,
            numericHost = Regex("\\(([0-9a-fA-F.:]+)\\)").find(output)?.groupValues?.get(1) ?: host,
            alive = times.isNotEmpty(),
            output = output,
            time = times.lastOrNull() ?: "unknown",
            times = times,
            min = stats?.get(1) ?: "unknown",
            avg = stats?.get(2) ?: "unknown",
            max = stats?.get(3) ?: "unknown",
            stddev = stats?.get(4) ?: "unknown",
            packetLoss = Regex("([0-9.]+)% packet loss").find(output)?.groupValues?.get(1) ?: "unknown"
        )
    }
}
