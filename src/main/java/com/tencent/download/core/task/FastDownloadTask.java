/*
 * Runs an HTTP download as a loop of attempts. Each attempt picks a connection strategy from a
 * selector keyed on the attempt count: a DNS-chosen ip, a resolved host, an HTTP or APN proxy, or
 * a direct ip. It then rewrites the URL to that ip and port and executes the request with the
 * shared HttpClient. prepare must run before download, because it fills the original host, URL
 * port and resolved host that applyDomainStrategy and request building read. While the device is
 * offline, waitForNetwork blocks between attempts, and each executed attempt adds a timed
 * DownloadResult to the TaskController and records the outcome with the resolver. The loop ends on
 * success, cancellation or a failed network wait, or when shouldRetry declines.
 */
package com.tencent.download.core.task;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.download.NetworkEnv;
import com.tencent.download.core.DownloadResult;
import com.tencent.download.core.TaskController;
import com.tencent.download.core.net.HostPort;
import com.tencent.download.core.strategy.DownloadStrategy;
import com.tencent.download.core.strategy.debug.DebugLog;
import com.tencent.download.module.dns.DnsManager;
import com.tencent.download.module.dns.HostResolver;
import com.tencent.download.module.log.Logger;
import com.tencent.download.util.NetworkUtil;
import com.tencent.download.util.http.HttpRequestHelper;
import com.tencent.download.util.thread.TaskLoop;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Connection settings copied from the chosen strategy and timing data for logging live in fields
 * that every attempt reuses, so each attempt overwrites what the previous one left.
 */
final class FastDownloadTask extends BaseDownloadTask {
    /**
     * Set from the selected strategy on every attempt, then passed into the request parameters and
     * printed in the success or failure log.
     */
    private boolean apnProxy;
    private boolean allowProxy;
    /**
     * Host parsed from the URL in prepare, passed to createRequest next to the rewritten
     * currentUrl.
     */
    private String resolvedHost;
    /**
     * Reset to url() at the start of each executed attempt and then rewritten by
     * applyDomainStrategy; resolver outcomes are recorded against its host.
     */
    private String currentUrl;
    private String originalHost;
    /**
     * Uptime at construction; totalDuration in the logs and result.totalMillis measure from here
     * across all attempts.
     */
    private final long startTime = SystemClock.uptimeMillis();
    /**
     * Cleared each iteration and given one bracketed length and tag entry in finally, then logged
     * as recvData.
     */
    private String receivedLog = "";
    /**
     * Port parsed from the URL in prepare; when positive it overrides the strategy's port in
     * applyDomainStrategy.
     */
    private int port = 0;
    private int lastStatus = 0;
    private int errorCount = 0;
    private long dnsCostMillis = 0L;
    private long firstByteMillis = 0L;
    private long connectCostMillis = 0L;
    private long lastStepTime = 0L;

    public FastDownloadTask(Context context, String url, HttpClient client, String userAgent, String cookie, boolean allowProxy) {
        super(context, url, client, userAgent, cookie, allowProxy);
    }

    @Override // com.tencent.download.core.task.BaseDownloadTask
    protected final void prepare() {
        super.prepare();
        // Each value is derived from url() once, and download reads them on every attempt without
        // reparsing.
        this.originalHost = DownloadResult.originalHostOf(url());
        this.port = DownloadResult.portOf(url());
        this.resolvedHost = HttpRequestHelper.getHost(url());
    }

    @Override // com.tencent.download.core.task.BaseDownloadTask
    public final void download(TaskLoop.CancelToken token, TaskController controller) {
        // retries counts only executed attempts, because it is incremented in finally. getIpMillis
        // is declared outside the loop, so it keeps the value assigned by an earlier iteration
        // until it is set again.
        int retries = 0;
        long getIpMillis = 0L;
        // One request id is taken for the whole call and stamped on every per-attempt
        // DownloadResult.
        int requestId = BaseDownloadTask.RequestIds.next(url(), controller);
        while (!token.isCancelled()) {
            // When the device is offline and the wait fails, the loop ends with result code 15,
            // and no attempt or DownloadResult is recorded for that pass.
            if (!waitForNetwork()) {
                Logger.info("FastDownloadTask", "check Network is unavailable", null);
                controller.setResultCode(15);
                controller.setErrorMessage("Local network is unavailable");
                break;
            }
            Logger.info("FastDownloadTask", "check Network is available", null);
            long downloadStartTime = SystemClock.uptimeMillis();
            DownloadResult result = new DownloadResult();
            result.requestId = requestId;
            result.url = url();
            result.ip = ip();
            host();
            result.startMillis = System.currentTimeMillis();
            this.request = null;
            HttpResponse response = null;
            int statusCode = 0;
            this.receivedLog = "";
            // Wall-clock start; getIpMillis measures strategy selection and URL rewriting from
            // here up to request building.
            long connectStart = System.currentTimeMillis();
            Exception strategyError = null;
            boolean strategyReady = false;
            try {
                // The attempt number drives the selector, so successive passes can land on
                // different modes.
                int currAttempCount = attempt();
                String primaryHost = host();
                // The selector is created lazily once and then kept across attempts of this task.
                if (this.strategySelector == null) {
                    this.strategySelector = DownloadStrategy.get(this.context).createSelector(url(), host());
                }
                // Remembering the previous strategy lets each mode branch detect that it is being
                // repeated.
                this.previousStrategy = this.strategy;
                this.strategy = this.strategySelector.select(currAttempCount);
                Logger.info("FastDownloadTask", "downloader strategy: " + this.strategy.toString() + " currAttempCount:" + currAttempCount + " best:" + this.strategySelector.best() + " url:" + url() + " Apn:" + NetworkEnv.getApn() + " ISP:" + NetworkEnv.getIsp() + " threadid:" + Thread.currentThread().getId(), null);
                // The proxy flags are refreshed from every selected strategy before its mode is
                // checked, so a strategy that is skipped still leaves them set.
                this.allowProxy = this.strategy.useProxy;
                this.apnProxy = this.strategy.apnProxy;
                int port = this.strategySelector.port();
                // An invalid port from the selector is replaced by 80 and written back, so later
                // attempts also start from 80.
                if (!DownloadResult.isValidPort(port)) {
                    this.strategySelector.setPort(80);
                    port = 80;
                }
                // DNS mode uses the selector's stored ip. If dnsResolver judges it not valid for
                // the host, the stored ip is cleared and a fresh one is resolved from the URL; an
                // empty result skips the attempt.
                if (DownloadStrategy.DnsMode.id == this.strategy.mode) {
                    boolean portOk = true;
                    // Repeating the same mode only makes sense on another port
                    if (this.previousStrategy != null && DownloadStrategy.DnsMode.id == this.previousStrategy.mode) {
                        // A repeat goes ahead only when portMapper supports the host and maps the
                        // port to a different valid one, for example 80 mapped to 8080. Mapping to
                        // the same port or to an invalid one skips the attempt.
                        if (this.portMapper == null || !this.portMapper.supports(primaryHost)) {
                            Logger.info("FastDownloadTask", "downloader strategy: Pass! Not support !80. threadId:" + Thread.currentThread().getId(), null);
                            portOk = false;
                        } else {
                            int mappedPort = this.portMapper.map(primaryHost, port);
                            if (mappedPort == port || !DownloadResult.isValidPort(mappedPort)) {
                                Logger.info("FastDownloadTask", "downloader strategy: Pass! port:" + port + " newport:" + mappedPort + " threadId:" + Thread.currentThread().getId(), null);
                                portOk = false;
                            } else {
                                port = mappedPort;
                            }
                        }
                    }
                    if (portOk) {
                        boolean ipOk = true;
                        String ip = this.strategySelector.ip();
                        if (this.dnsResolver != null && !this.dnsResolver.isValid(primaryHost, ip)) {
                            this.strategySelector.setIp(null);
                            ip = this.dnsResolver.resolve(url());
                            if (TextUtils.isEmpty(ip)) {
                                Logger.info("FastDownloadTask", "downloader strategy: backup ip is null. Pass! threadId:" + Thread.currentThread().getId(), null);
                                ipOk = false;
                            } else {
                                this.strategySelector.setIp(ip);
                            }
                        }
                        if (ipOk) {
                            // The host and port are set on the result of copy(), not on the
                            // instance the selector returned.
                            this.strategy = this.strategy.copy();
                            this.strategy.setHostPort(new HostPort(ip, port));
                            strategyReady = true;
                        }
                    }
                } else if (DownloadStrategy.HostMode.id == this.strategy.mode) {
                    boolean portOk = true;
                    if (this.previousStrategy != null && DownloadStrategy.HostMode.id == this.previousStrategy.mode) {
                        if (this.portMapper == null || !this.portMapper.supports(primaryHost)) {
                            Logger.info("FastDownloadTask", "downloader strategy: Pass! Not support !80. threadId:" + Thread.currentThread().getId(), null);
                            portOk = false;
                        } else {
                            int mappedPort2 = this.portMapper.map(primaryHost, port);
                            if (mappedPort2 == port || !DownloadResult.isValidPort(mappedPort2)) {
                                Logger.info("FastDownloadTask", "downloader strategy: Pass! port:" + port + " newport:" + mappedPort2 + " threadId:" + Thread.currentThread().getId(), null);
                                portOk = false;
                            } else {
                                port = mappedPort2;
                            }
                        }
                    }
                    if (portOk) {
                        // Host mode resolves through the HostResolver singleton without a validity
                        // check, and unlike the other ip modes an empty result does not skip the
                        // attempt.
                        String ip3 = HostResolver.getInstance().resolve(primaryHost);
                        DownloadStrategy.Selector selector = this.strategySelector;
                        this.strategy = this.strategy.copy();
                        this.strategy.setHostPort(new HostPort(ip3, port));
                        strategyReady = true;
                    }
                } else if (DownloadStrategy.DirectMode.id != this.strategy.mode
                        && (DownloadStrategy.HttpProxyMode.id == this.strategy.mode || DownloadStrategy.ApnProxyMode.id == this.strategy.mode)) {
                    // The proxy modes only check that a proxy exists, using the APN lookup for
                    // ApnProxyMode. They set no host or port, so applyDomainStrategy leaves the
                    // URL unchanged unless the strategy already carried one.
                    if (NetworkUtil.getProxy(this.context, DownloadStrategy.ApnProxyMode.id == this.strategy.mode) == null) {
                        Logger.info("FastDownloadTask", "downloader strategy: proxy is null. Pass! threadId:" + Thread.currentThread().getId(), null);
                    } else {
                        strategyReady = true;
                    }
                } else {
                    // Direct mode and any other mode connect to the direct ip
                    boolean portOk = true;
                    // The repeat-port check applies only when both this strategy and the previous
                    // one are DirectMode; other modes reaching this branch go straight to the ip
                    // lookup.
                    if (DownloadStrategy.DirectMode.id == this.strategy.mode && this.previousStrategy != null && DownloadStrategy.DirectMode.id == this.previousStrategy.mode) {
                        if (this.portMapper == null || !this.portMapper.supports(primaryHost)) {
                            Logger.info("FastDownloadTask", "downloader strategy: Pass! Not support !80. threadId:" + Thread.currentThread().getId(), null);
                            portOk = false;
                        } else {
                            int mappedPort3 = this.portMapper.map(primaryHost, port);
                            if (mappedPort3 == port || !DownloadResult.isValidPort(mappedPort3)) {
                                Logger.info("FastDownloadTask", "downloader strategy: Pass! port:" + port + " newport:" + mappedPort3 + " threadId:" + Thread.currentThread().getId(), null);
                                portOk = false;
                            } else {
                                port = mappedPort3;
                            }
                        }
                    }
                    if (portOk) {
                        boolean ipOk = true;
                        // This is the same validation as the DNS branch, but it uses hostResolver
                        // and the selector's direct ip slot.
                        String ip5 = this.strategySelector.directIp();
                        if (this.hostResolver != null && !this.hostResolver.isValid(primaryHost, ip5)) {
                            this.strategySelector.setDirectIp(null);
                            ip5 = this.hostResolver.resolve(url());
                            if (TextUtils.isEmpty(ip5)) {
                                Logger.info("FastDownloadTask", "downloader strategy: direct ip is null. Pass! threadId:" + Thread.currentThread().getId(), null);
                                ipOk = false;
                            } else {
                                this.strategySelector.setDirectIp(ip5);
                            }
                        }
                        if (ipOk) {
                            this.strategy = this.strategy.copy();
                            this.strategy.setHostPort(new HostPort(ip5, port));
                            strategyReady = true;
                        }
                    }
                }
            } catch (Exception e) {
                // A selection failure is kept and rethrown inside the attempt block, so it is
                // logged, stored on the controller state and counted like a failed request.
                strategyError = e;
            }
            // An unusable strategy skips this attempt; a failing selection is reported as a failed attempt
            if (strategyError != null || strategyReady) {
                Throwable error = null;
                try {
                    if (strategyError != null) {
                        throw strategyError;
                    }
                    this.currentUrl = url();
                    // Rewrites currentUrl to the strategy's ip and port; its boolean result is not
                    // used here.
                    applyDomainStrategy();
                    if (this.strategy != null) {
                        this.strategy.toString();
                    }
                    String host = this.resolvedHost;
                    result.retryCount = retries;
                    getIpMillis = System.currentTimeMillis() - connectStart;
                    HttpRequestHelper.RequestParams rq = requestParams.get();
                    rq.apnProxy = this.apnProxy;
                    rq.proxyAllowed = this.allowProxy;
                    url();
                    this.request = HttpRequestHelper.createRequest(this.context, host(), this.currentUrl, this.resolvedHost, rq);
                    if (this.listener != null) {
                        this.listener.onPrepare(this.request, url(), host(), userAgent());
                    }
                    beforeExecute(url(), host(), this.request);
                    afterExecute(url(), host(), this.request);
                    HttpContext httpContextNew = HttpRequestHelper.createContext();
                    // Each attempt sends its request through the shared HttpClient with a fresh
                    // HttpContext.
                    response = this.httpClient.execute(this.request, httpContextNew);
                    if (response != null) {
                        statusCode = response.getStatusLine().getStatusCode();
                        controller.state();
                        // Only 200 and 206 reach handleResponse. Any other status sets code 3 and
                        // notifies the listener through onComplete with true. When handleResponse
                        // returns false, success is not marked here, so finally treats the attempt
                        // as failed.
                        if (200 != statusCode && 206 != statusCode) {
                            controller.state().setCode(3);
                            if (this.listener != null) {
                                this.listener.onComplete(url(), userAgent(), true);
                            }
                        } else if (handleResponse(response, controller, token, statusCode)) {
                            controller.state().markSuccess();
                            // Returning here still runs finally, so the success is logged and
                            // recorded, but shouldRetry is never consulted.
                            return;
                        }
                    } else {
                        controller.state().setCode(3);
                        statusCode = 0;
                    }
                } catch (Throwable th) {
                    Logger.error("FastDownloadTask", "", th);
                    error = th;
                    // Any throwable, including a rethrown selection failure, becomes this
                    // attempt's error and is logged with the failure.
                    controller.state().setError(th);
                } finally {
                    // Runs for every executed attempt, whether it succeeded, failed or threw.
                    retries++;
                    TaskController.Timing timing = controller.timing();
                    long endTime = SystemClock.uptimeMillis();
                    // Timing uses uptime for each attempt; for example, a start of 10000 and an
                    // end of 11200 give a costMillis of 1200.
                    timing.startMillis = downloadStartTime;
                    timing.endMillis = endTime;
                    timing.costMillis = endTime - downloadStartTime;
                    NetworkUtil.DnsInfo dnsInfo = DnsManager.getInstance(this.context).getDnsInfo();
                    this.dnsCostMillis = 0L;
                    this.lastStatus = 0;
                    this.errorCount = 0;
                    this.firstByteMillis = 0L;
                    this.connectCostMillis = 0L;
                    this.lastStepTime = 0L;
                    // The listener gets onError for every unsuccessful attempt, before it is known
                    // whether the loop will retry.
                    if (!controller.state().isSuccess() && this.listener != null) {
                        this.listener.onError(url(), userAgent(), controller.bytesReceived(), response);
                    }
                    // After cancellation the attempt is not logged, its resolver outcome is not
                    // recorded and no DownloadResult is added.
                    if (!token.isCancelled()) {
                        this.receivedLog += "--[" + controller.fileInfo().length + "," + this.tag + "]";
                        if (controller.state().isSuccess()) {
                            Logger.info("FastDownloadTask", "succeed to download:" + url() + ", dns=" + dnsInfo + ",, thread=" + Thread.currentThread().getId() + ", apn=" + NetworkEnv.getApn() + ", allowProxy=" + this.allowProxy + ", apnProxy=" + this.apnProxy + ", useProxy=" + (this.allowProxy ? NetworkUtil.getProxy(this.context, this.apnProxy) : null) + ", duration=" + controller.timing().costMillis + ", totalDuration=" + (SystemClock.uptimeMillis() - this.startTime) + ", size=(" + controller.fileInfo().size + "," + controller.fileInfo().length + "), realsize=" + controller.fileInfo().realSize + ", retry=(" + attempt() + "," + maxAttempt() + "), httpStatus=" + statusCode + ", contentType=" + controller.fileInfo().contentType + ", strategy=" + (this.strategy != null ? this.strategy.toString() : "N/A") + ", clientip=" + controller.fileInfo().clientIp + ", getIP:(" + getIpMillis + "), connect:(0,0), exeReqest:(0,0), sendReq:(0), recvRsp:(0), recvData:(" + this.receivedLog + "), Concurrent:(" + concurrentCount() + ")", null);
                        } else {
                            Logger.error("FastDownloadTask", "Downloader, fail to download:" + url() + ", dns=" + dnsInfo + ",thread=" + Thread.currentThread().getId() + ", apn=" + NetworkEnv.getApn() + ", allowProxy=" + this.allowProxy + ", apnProxy=" + this.apnProxy + ", useProxy=" + (this.allowProxy ? NetworkUtil.getProxy(this.context, this.apnProxy) : null) + ", netAvailable=" + NetworkUtil.isNetworkAvailable(this.context) + ", contentType=" + controller.fileInfo().contentType + ", duration=" + controller.timing().costMillis + ", totalDuration=" + (SystemClock.uptimeMillis() - this.startTime) + ", size=(" + controller.fileInfo().size + "," + controller.fileInfo().length + "), realsize=" + controller.fileInfo().realSize + ", retry=(" + attempt() + "," + maxAttempt() + "), reason=" + controller.state().getErrorReason() + ", httpStatus=" + statusCode + ", strategy=" + (this.strategy != null ? this.strategy.toString() : "N/A") + ", clientip=" + controller.fileInfo().clientIp + ", getIP:(" + getIpMillis + "), connect:(0,0), exeReqest:(0,0), sendReq:(0), recvRsp:(0), recvData:(" + this.receivedLog + "), Concurrent:(" + concurrentCount() + ")", error);
                        }
                        // DnsMode outcomes go to dnsResolver and DirectMode outcomes to
                        // hostResolver. Each is keyed by the task host and the rewritten URL's
                        // host, and an exception while recording is only logged.
                        if (this.strategy != null && this.dnsResolver != null && DownloadStrategy.DnsMode.id == this.strategy.mode) {
                            try {
                                this.dnsResolver.record(host(), DownloadResult.hostOf(this.currentUrl), controller.state().isSuccess());
                            } catch (Exception e2) {
                                Logger.info("FastDownloadTask", "", e2);
                            }
                        }
                        if (this.strategy != null && this.hostResolver != null && DownloadStrategy.DirectMode.id == this.strategy.mode) {
                            try {
                                this.hostResolver.record(host(), DownloadResult.hostOf(this.currentUrl), controller.state().isSuccess());
                            } catch (Exception e3) {
                                Logger.info("FastDownloadTask", "", e3);
                            }
                        }
                        result.endMillis = System.currentTimeMillis();
                        result.elapsed = elapsedMillis();
                        result.response = response;
                        result.statusCode = statusCode;
                        result.error = error;
                        if (dnsInfo != null) {
                            dnsInfo.toString();
                        }
                        // result.host is the host or ip the strategy pointed at, or null when the
                        // strategy had none.
                        result.host = (this.strategy == null || this.strategy.hostPort() == null) ? null : this.strategy.hostPort().host;
                        String ip7 = controller.fileInfo().clientIp;
                        SystemClock.uptimeMillis();
                        long j = this.startTime;
                        // totalMillis is the time since construction minus this attempt's cost:
                        // 5000 ms since start with a 1200 ms attempt gives 3800.
                        result.totalMillis = (SystemClock.uptimeMillis() - this.startTime) - controller.timing().costMillis;
                        result.dnsMillis = getIpMillis;
                        result.sendMillis = 0L;
                        result.recvMillis = 0L;
                        result.tag = this.tag;
                        concurrentCount();
                        controller.addResult(result);
                    }
                    // This check depends on isFinished, not isCancelled, so it is independent of
                    // the logging branch above.
                    if (!token.isFinished()) {
                        onFinished(controller, result);
                    }
                    // Aborting and clearing the request after every attempt, successful or not,
                    // leaves nothing held when the next iteration builds a new one; release runs
                    // afterwards.
                    if (this.request != null) {
                        this.request.abort();
                        this.request = null;
                    }
                    release();
                }
            }
            // Reached after a failed or skipped attempt; a skipped strategy also ends the loop
            // here if shouldRetry returns false.
            if (!shouldRetry()) {
                break;
            }
        }
    }

    /**
     * Returns true at once when online. While offline it waits only if retryCount has not passed
     * maxRetryCount, and each successful wait increments retryCount; starting from 0 with
     * maxRetryCount 2, three waits are allowed.
     */
    private boolean waitForNetwork() {
        if (!NetworkUtil.isNetworkAvailable(this.context)) {
            if (this.retryCount <= this.maxRetryCount) {
                long now = SystemClock.uptimeMillis();
                boolean error = false;
                // Poll every two seconds for up to a minute
                while (true) {
                    try {
                        // An interrupt keeps the thread's interrupt flag and ends the wait as
                        // failed. Cancellation is not checked while waiting.
                        Thread.sleep(2000L);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        error = true;
                        break;
                    }
                    // The deadline is checked after each sleep and before the availability check,
                    // which gives about thirty polls. A network that comes back on the poll that
                    // crosses sixty seconds still counts as a timeout.
                    if (SystemClock.uptimeMillis() - now > 60000) {
                        error = true;
                        break;
                    }
                    if (NetworkUtil.isNetworkAvailable(this.context)) {
                        break;
                    }
                }
                if (error) {
                    return false;
                }
                // Clears resultCode so the new attempt starts without the previous code.
                this.resultCode = 0;
                this.retryCount++;
                Logger.info("FastDownloadTask", "Network is available retry download !!!!", null);
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Rewrites currentUrl so the request targets the strategy's host and port. Returns false and
     * leaves the URL unchanged when the strategy has no host or the host is an IPv6 literal.
     */
    private boolean applyDomainStrategy() {
        if (this.strategy != null && this.strategy.hostPort() != null && !TextUtils.isEmpty(this.strategy.hostPort().host)) {
            String host2 = this.strategy.hostPort().host;
            host();
            int count = 0;
            if (host2 != null) {
                int length = host2.length();
                for (int i = 0; i < length; i++) {
                    if (':' == host2.charAt(i)) {
                        count++;
                    }
                }
            }
            // Hosts with two or more colons (IPv6 literals) are not rewritten
            if (count >= 2) {
                return false;
            }
            int port = this.port;
            if (port <= 0) {
                port = this.strategy.hostPort().port;
            } else {
                this.strategy.hostPort().port = port;
            }
            String host = host2 + ":" + (!DownloadResult.isValidPort(port) ? 80 : port);
            if (this.originalHost != null) {
                // String.replaceFirst reads originalHost as a regular expression, so dots in it
                // match any character, and only the first match is replaced.
                this.currentUrl = this.currentUrl.replaceFirst(this.originalHost, host);
            }
            DebugLog.debug("FastDownloadTask", "downloader strategy run: " + this.strategy.toString() + " domain:" + host + " url:" + url() + " threadId:" + Thread.currentThread().getId());
            return true;
        }
        return false;
    }
}
