package jp.co.calvanor.upos.previous.ej;

/**
 * Adds no members; all behaviour comes from the extended service.
 */
public class H6000IIIService extends jp.co.calvanor.upos.ej.H6000IIIService {
}
