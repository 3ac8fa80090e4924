package jp.co.calvanor.upos.previous.ej;

/**
 * Adds no members; all behaviour comes from the extended core service.
 */
public class T88IVService extends jp.co.calvanor.upos.core.v1_14_0001.ej.T88IVService {
}
