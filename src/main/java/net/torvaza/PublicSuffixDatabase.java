/*
 * Finds the registrable part of a host name by using public suffix rules loaded lazily from a
 * gzipped resource. The first thread to look up a host loads a suffix block and an exception
 * block, while other threads wait on a latch until loading ends. Each block holds sorted rules
 * separated by newline bytes and is searched by binary search directly over bytes.
 * getEffectiveDomain takes the best rule from the exact, wildcard and exception passes and keeps
 * one more part than the matched suffix. setRules lets package code install blocks directly so
 * that no resource load happens.
 */
package net.torvaza;

import android.util.Log;

import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

import codec.StringDecoder;

import logging.PlatformLogger;

import util.IoHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.IDN;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 公共后缀数据库，用于判断域名的有效部分。
 */
public final class PublicSuffixDatabase {
    private static final byte EXCEPTION_MARKER = '!';
    /**
     * Length zero, so when only one pass matched, the other side always loses the part-count
     * comparison.
     */
    private static final String[] EMPTY_RULES = new String[0];
    // 资源文件路径
    public static String PUBLIC_SUFFIX_RESOURCE = StringDecoder.decode(new byte[]{}, "");
    /**
     * One element, so a host with no matching rule is treated as having a one-part suffix.
     */
    private static final String[] DEFAULT_RULES = new String[]{StringDecoder.decode(new byte[]{}, "")};
    private static final PublicSuffixDatabase instance = new PublicSuffixDatabase();
    /**
     * Substituted for a host part during the wildcard pass.
     */
    private static final byte[] WILDCARD_LABEL = new byte[]{'*'};
    /**
     * Released exactly once: after loading succeeds or fails, or by setRules. Waiters therefore
     * resume even when no rules were set.
     */
    private final CountDownLatch readLatch = new CountDownLatch(1);
    // 例外列表二进制缓冲区
    private byte[] exceptionBytes;
    // 后缀列表二进制缓冲区
    private byte[] publicSuffixBytes;
    /**
     * Lets only the compareAndSet winner perform the load.
     */
    private final AtomicBoolean readStarted = new AtomicBoolean(false);

    // 私有构造
    private PublicSuffixDatabase() {
    }

    /**
     * 读取资源规则
     */
    private void readRulesFromResource() throws IOException {
        // A missing resource returns silently and leaves both arrays null, so every lookup then
        // throws IllegalStateException.
        InputStream in = PublicSuffixDatabase.class.getResourceAsStream(PUBLIC_SUFFIX_RESOURCE);
        if (in == null) {
            return;
        }

        BufferedSource bufferedSource = Okio.buffer(new GzipSource(Okio.source(in)));
        byte[] publicSuffixListBytes;
        byte[] exceptionListBytes;
        try {
            // Layout inside the gzip stream: a big-endian int length followed by that many suffix
            // bytes, then a second length followed by the exception bytes.
            int totalBytes = bufferedSource.readInt();
            publicSuffixListBytes = new byte[totalBytes];
            bufferedSource.readFully(publicSuffixListBytes);

            totalBytes = bufferedSource.readInt();
            exceptionListBytes = new byte[totalBytes];
            bufferedSource.readFully(exceptionListBytes);
        } finally {
            IoHelpers.closeQuietly(bufferedSource);
        }

        // Both arrays are published together under the same lock that findMatchingRules uses for
        // its null check.
        synchronized (this) {
            this.publicSuffixBytes = publicSuffixListBytes;
            this.exceptionBytes = exceptionListBytes;
        }
    }

    // 加载规则；被中断时重试，结束后再恢复中断状态
    private void loadRules() {
        // An InterruptedIOException retries the read, and the interrupt flag is restored after the
        // loop so it is not lost. Any other IOException logs a warning and stops.
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    readRulesFromResource();
                    break;
                } catch (InterruptedIOException e) {
                    interrupted = true;
                } catch (IOException e) {
                    PlatformLogger.get().log(Log.WARN, StringDecoder.decode(new byte[]{}, ""), e);
                    break;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            // Counted down in finally so waiting threads are released even if loading throws an
            // unchecked exception.
            this.readLatch.countDown();
        }
    }

    // 查找匹配规则
    private static String findMatchingRule(byte[] rules, byte[][] charMap, int depth) {
        int rangeStart = 0;
        int rangeEnd = rules.length;
        while (rangeStart < rangeEnd) {
            // The midpoint can land inside a rule, so it steps back to the preceding newline, or
            // to index 0; the increment then moves to the rule's first byte.
            int midIndex = ((rangeStart + rangeEnd) / 2);
            while (midIndex > -1 && rules[midIndex] != 10) {
                midIndex--;
            }
            midIndex++;
            int segmentLength = 1;
            // Measures the rule up to its terminating newline, so every rule, including the last,
            // must end with byte 10.
            while (rules[midIndex + segmentLength] != 10) {
                segmentLength++;
            }
            int comparisonResult;
            int ruleEndIndex = midIndex + segmentLength;
            int currentCharIndex = 0;
            int domainCharIndex = depth;
            int offset = 0;
            // 标签之间需要补一个 '.'
            boolean processingStart = false;
            while (true) {
                if (processingStart) {
                    processingStart = false;
                    comparisonResult = 46;
                } else {
                    comparisonResult = charMap[domainCharIndex][currentCharIndex] & 255;
                }
                // The difference of the unsigned host byte and the unsigned rule byte; the first
                // non-zero result decides the search direction.
                comparisonResult -= (rules[midIndex + offset] & 255);
                if (comparisonResult != 0) {
                    break;
                }
                offset++;
                currentCharIndex++;
                if (offset == segmentLength) {
                    break;
                }
                if (charMap[domainCharIndex].length != currentCharIndex) {
                    continue;
                }
                if (domainCharIndex == charMap.length - 1) {
                    break;
                }
                domainCharIndex++;
                currentCharIndex = -1;
                processingStart = true;
            }
            // A negative result means the host sorts before this rule, so the upper bound moves to
            // the newline just before it.
            if (comparisonResult < 0) {
                rangeEnd = midIndex - 1;
            } else if (comparisonResult > 0) {
                rangeStart = ruleEndIndex + 1;
            } else {
                // All compared bytes agree, so the unconsumed lengths decide. For rule co.uk
                // against parts co and uk, all 5 rule bytes match and 0 remain on both sides, so
                // the rule is returned. With only the part co, 3 rule bytes remain against 0 host
                // bytes, so the search moves lower.
                int totalRuleLength = segmentLength - offset;
                int remainingDomainLabels = charMap[domainCharIndex].length - currentCharIndex;
                int nextLabelIndex = domainCharIndex + 1;
                for (int labelIndex = nextLabelIndex; labelIndex < charMap.length; labelIndex++) {
                    remainingDomainLabels += charMap[labelIndex].length;
                }
                if (remainingDomainLabels < totalRuleLength) {
                    rangeEnd = midIndex - 1;
                } else if (remainingDomainLabels > totalRuleLength) {
                    rangeStart = ruleEndIndex + 1;
                } else {
                    return new String(rules, midIndex, segmentLength, IoHelpers.CHARSET);
                }
            }
        }
        return null;
    }

    /**
     * 查找匹配规则
     */
    private String[] findMatchingRules(String[] domainLabels) {
        if (this.readStarted.get() || !this.readStarted.compareAndSet(false, true)) {
            try {
                this.readLatch.await();
            } catch (InterruptedException e) {
            }
        } else {
            loadRules();
        }
        synchronized (this) {
            if (this.publicSuffixBytes == null) {
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
            }
        }
        int domainLength = domainLabels.length;
        byte[][] domainBytes = new byte[domainLength][];
        for (int idx = 0; idx < domainLabels.length; idx++) {
            domainBytes[idx] = domainLabels[idx].getBytes(IoHelpers.CHARSET);
        }
        String longestMatch = null;
        int matchIndex = 0;
        // Tries suffixes that start at part 0, then part 1, and so on, so the first hit covers the
        // most parts and is the longest exact rule.
        while (true) {
            if (matchIndex >= domainLength) {
                break;
            }
            longestMatch = findMatchingRule(this.publicSuffixBytes, domainBytes, matchIndex);
            if (longestMatch != null) {
                break;
            }
            matchIndex++;
        }
        String longestWildcardMatch = null;
        if (domainLength > 1) {
            // clone copies only the outer array, and the part arrays stay shared. Each step
            // replaces one more leading part with '*' and searches from that part, so earlier
            // replacements are skipped. The last part is never replaced: for parts a, b, c it
            // tries *.b.c and then *.c.
            byte[][] wildcardDomainBytes = domainBytes.clone();
            int wildcardIndex = 0;
            while (true) {
                if (wildcardIndex >= wildcardDomainBytes.length - 1) {
                    break;
                }
                wildcardDomainBytes[wildcardIndex] = WILDCARD_LABEL;
                longestWildcardMatch = findMatchingRule(this.publicSuffixBytes, wildcardDomainBytes, wildcardIndex);
                if (longestWildcardMatch != null) {
                    break;
                }
                wildcardIndex++;
            }
        }

        String longestException = null;
        // Exceptions are searched only after a wildcard rule matched, and only for suffixes with
        // at least two parts.
        if (longestWildcardMatch != null) {
            int exceptionIndex = 0;
            while (true) {
                if (exceptionIndex >= domainLength - 1) {
                    break;
                }
                longestException = findMatchingRule(this.exceptionBytes, domainBytes, exceptionIndex);
                if (longestException != null) {
                    break;
                }
                exceptionIndex++;
            }
        }
        // An exception rule wins. Otherwise, if nothing matched, DEFAULT_RULES is returned.
        // Otherwise the rule with more parts is returned, and a tie goes to the wildcard rule.
        if (longestException != null) {
            return (StringDecoder.decode(new byte[]{}, "") + longestException).split(StringDecoder.decode(new byte[]{}, ""));
        } else if (longestMatch == null && longestWildcardMatch == null) {
            return DEFAULT_RULES;
        } else {
            String[] exactSuffixRules = longestMatch != null ? longestMatch.split(StringDecoder.decode(new byte[]{}, "")) : EMPTY_RULES;
            String[] wildcardSuffixRules = longestWildcardMatch != null ? longestWildcardMatch.split(StringDecoder.decode(new byte[]{}, "")) : EMPTY_RULES;
            return exactSuffixRules.length > wildcardSuffixRules.length ? exactSuffixRules : wildcardSuffixRules;
        }
    }

    /**
     * 获取有效域名
     */
    public String getEffectiveDomain(String domain) {
        if (domain == null) {
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, ""));
        }

        // Matching uses the IDN.toUnicode form of the host.
        String[] domainParts = IDN.toUnicode(domain).split(StringDecoder.decode(new byte[]{}, ""));
        String[] matchingRules = findMatchingRules(domainParts);
        if (domainParts.length != matchingRules.length || matchingRules[0].charAt(0) == '!') {
            int partsCountToRemove;
            if (matchingRules[0].charAt(0) != '!') {
                partsCountToRemove = (domainParts.length - matchingRules.length) - 1;
            } else {
                partsCountToRemove = domainParts.length - matchingRules.length;
            }
            StringBuilder resultBuilder = new StringBuilder();
            // The result is sliced from the original input, so it keeps the input's encoding; both
            // splits must give the same part count.
            String[] originalSegments = domain.split(StringDecoder.decode(new byte[]{}, ""));
            for (int segmentIdx = partsCountToRemove; segmentIdx < originalSegments.length; segmentIdx++) {
                resultBuilder.append(originalSegments[segmentIdx]);
                resultBuilder.append('.');
            }
            // Removes the '.' appended after the last kept part.
            resultBuilder.deleteCharAt(resultBuilder.length() - 1);
            return resultBuilder.toString();
        }
        return null;
    }

    // 设置规则
    void setRules(byte[] suffixBytes, byte[] exceptionRulesBytes) {
        this.publicSuffixBytes = suffixBytes;
        this.exceptionBytes = exceptionRulesBytes;
        this.readStarted.set(true);
        this.readLatch.countDown();
    }

    public static PublicSuffixDatabase getInstance() {
        return instance;
    }
}
