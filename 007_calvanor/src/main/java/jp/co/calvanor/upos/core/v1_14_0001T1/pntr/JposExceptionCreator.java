package jp.co.calvanor.upos.core.v1_14_0001T1.pntr;

//---------------------------------------------------------------------------
// ＵＰＯＳ例外作成クラス
//---------------------------------------------------------------------------
public class JposExceptionCreator extends CommonUPOSExceptionCreator
{
}
