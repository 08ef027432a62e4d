/*
 * Stand-in for the AKIS PKCS#11 driver (/usr/lib/libakisp11.so): not the real driver. It hands
 * every PKCS#11 call to SoftHSM2's module, shows SoftHSM's token only while a PC/SC reader holds
 * a card, names the token's slot after that reader, and checks C_Login's PIN on the card with
 * VERIFY (CKR_PIN_INCORRECT or CKR_PIN_LOCKED from the card's status word) before logging SoftHSM
 * in with the token's own PIN. Build: see start.
 */
#include <dlfcn.h>
#include <string.h>
#include <winscard.h>
#include <p11-kit/pkcs11.h>

#ifndef SOFTHSM_MODULE
#define SOFTHSM_MODULE "/usr/lib/softhsm/libsofthsm2.so"
#endif
#ifndef TOKEN_PIN
#define TOKEN_PIN "akia-token"
#endif

static CK_FUNCTION_LIST functions;
static CK_FUNCTION_LIST_PTR softhsm;

/* The name of the first reader that holds a card; 0 when none does. */
static int card_reader(SCARDCONTEXT *context, char *name, size_t size)
{
    char readers[2048];
    DWORD length = sizeof(readers);
    if (SCardEstablishContext(SCARD_SCOPE_SYSTEM, NULL, NULL, context) != SCARD_S_SUCCESS)
        return 0;
    if (SCardListReaders(*context, NULL, readers, &length) == SCARD_S_SUCCESS) {
        for (char *reader = readers; *reader; reader += strlen(reader) + 1) {
            SCARD_READERSTATE state = {0};
            state.szReader = reader;
            state.dwCurrentState = SCARD_STATE_UNAWARE;
            if (SCardGetStatusChange(*context, 0, &state, 1) == SCARD_S_SUCCESS
                    && (state.dwEventState & SCARD_STATE_PRESENT)) {
                strncpy(name, reader, size - 1);
                name[size - 1] = 0;
                return 1;
            }
        }
    }
    SCardReleaseContext(*context);
    return 0;
}

/* The SoftHSM slot of the token labelled AKIS (the tests make tokens of their own beside it). */
static CK_RV token_slot(CK_SLOT_ID *slot)
{
    CK_SLOT_ID slots[16];
    CK_ULONG count = 16;
    CK_RV rv = softhsm->C_GetSlotList(CK_TRUE, slots, &count);
    if (rv != CKR_OK)
        return rv;
    for (CK_ULONG i = 0; i < count; i++) {
        CK_TOKEN_INFO info;
        if (softhsm->C_GetTokenInfo(slots[i], &info) == CKR_OK && memcmp(info.label, "AKIS ", 5) == 0) {
            *slot = slots[i];
            return CKR_OK;
        }
    }
    return CKR_SLOT_ID_INVALID;
}

static CK_RV GetSlotList(CK_BBOOL tokenPresent, CK_SLOT_ID_PTR list, CK_ULONG_PTR count)
{
    SCARDCONTEXT context;
    char reader[256];
    CK_SLOT_ID slot;
    CK_ULONG found = 0;
    if (card_reader(&context, reader, sizeof(reader))) {
        SCardReleaseContext(context);
        if (token_slot(&slot) == CKR_OK)
            found = 1;
    }
    if (list != NULL) {
        if (*count < found) {
            *count = found;
            return CKR_BUFFER_TOO_SMALL;
        }
        if (found)
            list[0] = slot;
    }
    *count = found;
    return CKR_OK;
}

static CK_RV GetSlotInfo(CK_SLOT_ID slot, CK_SLOT_INFO_PTR info)
{
    SCARDCONTEXT context;
    char reader[256];
    CK_RV rv = softhsm->C_GetSlotInfo(slot, info);
    if (rv != CKR_OK)
        return rv;
    /* the reader's name, then zeros, as Akia reads the description up to the first zero */
    memset(info->slotDescription, 0, sizeof(info->slotDescription));
    if (card_reader(&context, reader, sizeof(reader))) {
        SCardReleaseContext(context);
        memcpy(info->slotDescription, reader, strnlen(reader, sizeof(info->slotDescription)));
    } else {
        info->flags &= ~CKF_TOKEN_PRESENT;
    }
    return CKR_OK;
}

/* VERIFY of the card's PIN (reference 01); the card's status word, or 0 when unreachable. */
static unsigned verify_on_card(CK_UTF8CHAR_PTR pin, CK_ULONG length)
{
    SCARDCONTEXT context;
    SCARDHANDLE card;
    DWORD protocol;
    char reader[256];
    unsigned char apdu[5 + 255] = {0x00, 0x20, 0x00, 0x01, (unsigned char) length};
    unsigned char response[258];
    DWORD response_length = sizeof(response);
    unsigned sw = 0;
    if (length > 255 || !card_reader(&context, reader, sizeof(reader)))
        return 0;
    memcpy(apdu + 5, pin, length);
    if (SCardConnect(context, reader, SCARD_SHARE_SHARED, SCARD_PROTOCOL_T0 | SCARD_PROTOCOL_T1,
                     &card, &protocol) == SCARD_S_SUCCESS) {
        const SCARD_IO_REQUEST *pci = protocol == SCARD_PROTOCOL_T1 ? SCARD_PCI_T1 : SCARD_PCI_T0;
        if (SCardTransmit(card, pci, apdu, 5 + length, NULL, response, &response_length) == SCARD_S_SUCCESS
                && response_length >= 2)
            sw = (response[response_length - 2] << 8) | response[response_length - 1];
        SCardDisconnect(card, SCARD_LEAVE_CARD);
    }
    SCardReleaseContext(context);
    return sw;
}

static CK_RV Login(CK_SESSION_HANDLE session, CK_USER_TYPE user, CK_UTF8CHAR_PTR pin, CK_ULONG length)
{
    if (user == CKU_USER) {
        unsigned sw = verify_on_card(pin, length);
        if (sw == 0x6983)
            return CKR_PIN_LOCKED;
        if (sw != 0x9000)
            return sw == 0 ? CKR_DEVICE_REMOVED : CKR_PIN_INCORRECT;
        pin = (CK_UTF8CHAR_PTR) TOKEN_PIN;
        length = strlen(TOKEN_PIN);
    }
    return softhsm->C_Login(session, user, pin, length);
}

CK_RV C_GetFunctionList(CK_FUNCTION_LIST_PTR_PTR list)
{
    if (softhsm == NULL) {
        void *module = dlopen(SOFTHSM_MODULE, RTLD_NOW);
        CK_RV (*get)(CK_FUNCTION_LIST_PTR_PTR);
        if (module == NULL)
            return CKR_GENERAL_ERROR;
        get = (CK_RV (*)(CK_FUNCTION_LIST_PTR_PTR)) dlsym(module, "C_GetFunctionList");
        if (get == NULL || get(&softhsm) != CKR_OK)
            return CKR_GENERAL_ERROR;
        functions = *softhsm;
        functions.C_GetFunctionList = C_GetFunctionList;
        functions.C_GetSlotList = GetSlotList;
        functions.C_GetSlotInfo = GetSlotInfo;
        functions.C_Login = Login;
    }
    *list = &functions;
    return CKR_OK;
}
