package jp.co.calvanor.upos.previous.ej;

/**
 * Adds no members; all behaviour comes from the extended service.
 */
public class T88IVService extends jp.co.calvanor.upos.T88V.ej.T88IVService {
}
